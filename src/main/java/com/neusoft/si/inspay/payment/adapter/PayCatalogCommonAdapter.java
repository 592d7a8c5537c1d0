/*
 * Renders each payment-period row with a selection sign, a period description and a grade button,
 * and lets the user pick a pay grade for a selected row. A row whose item is selected gets an
 * enabled grade button. Its background is light yellow until a grade has been confirmed, and white
 * after that. For each row, touching the button first records which grade in the row's grade list
 * is flagged selected, then the click opens a single-choice dialog starting at that index. Picking
 * an item moves the selected flag and the shared position, and confirming stores that grade in the
 * NewPayInfo and redraws the list.
 */
package com.neusoft.si.inspay.payment.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.adapter.BaseListAdapter;
import com.neusoft.si.inspay.bean.NewPayInfo;
import com.neusoft.si.inspay.bean.PayGradeInfoDTO;
import com.neusoft.si.inspay.util.TimeUtils;

import java.util.List;

/**
 * Adapter: 缴费目录信息
 */
public class PayCatalogCommonAdapter extends BaseListAdapter<NewPayInfo> {

    /**
     * Shared by every grade dialog: the first back-key event (repeat count 0) is consumed so the
     * dialog stays open, and every other key returns false for default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // 如果返回true，则对话框不执行返回操作，不能关闭
                return true;
            }
            return false;
        }
    };

    public PayCatalogCommonAdapter(Context context) {
        super(context);
    }

    public PayCatalogCommonAdapter(Context context, List<NewPayInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder as its tag, so views are looked up only
        // when a row is inflated fresh.
        if (convertView == null) {
            convertView = getmInflater().inflate(R.layout.view_pay_catalog_common_item, null);

            holder = new ViewHolder();

            holder.tv_pay_dis = (TextView) convertView.findViewById(R.id.tv_pay_dis);
            holder.iv_select_sign = (ImageView) convertView.findViewById(R.id.iv_select_sign);
            holder.btn_pay_grade = (Button) convertView.findViewById(R.id.btn_pay_grade);
            holder.rlayout_item_bk = (RelativeLayout) convertView.findViewById(R.id.rlayout_item_bk);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_pay_dis.setText(getPayDis(getList().get(position)));

        holder.iv_select_sign.setImageResource(getList().get(position).isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked );

        // 选中后，设置按钮可点击
        if (getList().get(position).isSelected()) {
            holder.btn_pay_grade.setEnabled(true);
            // A selected row with no confirmed grade is tinted light yellow; once the positive
            // button stores a grade, the redraw turns it white.
            if (getList().get(position).getSelectedPayGradeInfoDTO() == null) {
                holder.rlayout_item_bk.setBackgroundColor(getContext().getResources().getColor(R.color.lightyellow));
            } else {
                holder.rlayout_item_bk.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
        } else {
            // 清除就位状态
            holder.btn_pay_grade.setEnabled(false);
            holder.rlayout_item_bk.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        // 为避免匿名内部类无法传递参数问题
        final int pos = position;
        final NewPayInfo payInfo = getList().get(pos);
        final List<PayGradeInfoDTO> gradeList = getList().get(pos).getPayGradeInfoDTOList();
        // Dialog labels are "value:base" per grade, e.g. value 2 and base 3000 give "2:3000"; an
        // empty grade list gives an empty array.
        final String[] items = new String[gradeList.size()];
        for (int i=0; i<gradeList.size(); i++) {
            items[i] = gradeList.get(i).getValue() + ":" + gradeList.get(i).getBase();
        }

        // A new holder is created on every getView call, so it is shared only by this row's touch
        // listener and dialog callbacks; it starts at 0.
        final PayGradePos gradePos = new PayGradePos();

        // 档次设置按钮监听
        holder.btn_pay_grade.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled, and it runs before the click. The last grade
                // flagged selected sets the dialog's preselected index, and the old value stays if
                // none is flagged. Returning false lets the click still be delivered.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        for (int i=0; i<gradeList.size(); i++) {
                            if (gradeList.get(i).isSelected()) {
                                gradePos.setPos(i);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        holder.btn_pay_grade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new android.app.AlertDialog.Builder(getContext())
                        .setTitle("选择缴费档次")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(items, gradePos.getPos(), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 取消全部选中
                                for (PayGradeInfoDTO dto : gradeList) {
                                    dto.setIsSelected(false);
                                }
                                // 设置当前
                                gradeList.get(which).setIsSelected(true);
                                gradePos.setPos(which);
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 将档次信息更新到NewPayInfo内的SelectedPayGradeInfoDTO
                                payInfo.setSelectedPayGradeInfoDTO(gradeList.get(gradePos.getPos()));
                                // 刷新
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setOnKeyListener(keylistener)
                        .setCancelable(false)
                        .show();
            }
        });

        return convertView;
    }
    
    /**
     * The description comes entirely from TimeUtils.getDisByType, given the item's start, end,
     * time format and time-between values.
     */
    private String getPayDis(NewPayInfo payInfo) {
        return  TimeUtils.getDisByType(payInfo.getTimeStart(), payInfo.getTimeEnd(), payInfo.getTimeFormat(), payInfo.getTimeBetween());
    }

    // 档次选择位置
    class PayGradePos {
        /**
         * A mutable holder, because the anonymous listeners cannot reassign a captured local int
         * but can change this field.
         */
        private int pos = 0;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
    
    /**
     * Caches one row's views in the row's tag so getView skips findViewById on reuse.
     */
    class ViewHolder {
        TextView tv_pay_dis;
        ImageView iv_select_sign;
        Button btn_pay_grade;
        RelativeLayout rlayout_item_bk;
    }
    
}
