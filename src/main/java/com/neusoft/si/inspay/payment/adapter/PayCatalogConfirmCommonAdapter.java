/*
 * Renders read-only confirmation rows, each showing principal, interest and late fee from the
 * item's PayMoneyDTO plus a period description. Views are inflated once per row and cached in a
 * ViewHolder kept in the row's tag, then refilled on every getView call. No listeners are
 * attached.
 */
package com.neusoft.si.inspay.payment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.adapter.BaseListAdapter;
import com.neusoft.si.inspay.bean.NewPayInfo;
import com.neusoft.si.inspay.util.TimeUtils;

import java.util.List;

/**
 * Adapter: 缴费目录缴费确认信息
 */
public class PayCatalogConfirmCommonAdapter extends BaseListAdapter<NewPayInfo> {

    public PayCatalogConfirmCommonAdapter(Context context) {
        super(context);
    }
    
    public PayCatalogConfirmCommonAdapter(Context context, List<NewPayInfo> data) {
        super(context, data);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = getmInflater().inflate(R.layout.view_pay_catalog_confirm_common_item, null);
            
            holder = new ViewHolder();

            holder.tv_principal = (TextView) convertView.findViewById(R.id.tv_principal);
            holder.tv_interest = (TextView) convertView.findViewById(R.id.tv_interest);
            holder.tv_latefee = (TextView) convertView.findViewById(R.id.tv_latefee);
            holder.tv_pay_dis = (TextView) convertView.findViewById(R.id.tv_pay_dis);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The three amounts are shown exactly as PayMoneyDTO returns them; no formatting or
        // summing happens here.
        holder.tv_principal.setText(getList().get(position).getPayMoneyDTO().getPrincipal());
        holder.tv_interest.setText(getList().get(position).getPayMoneyDTO().getInterest());
        holder.tv_latefee.setText(getList().get(position).getPayMoneyDTO().getLatefee());
        holder.tv_pay_dis.setText(getPayDis(getList().get(position)));
        
        return convertView;  
    }

    /**
     * Builds the same description as the selection list, so a period reads alike on both screens.
     */
    private String getPayDis(NewPayInfo payInfo) {
        return  TimeUtils.getDisByType(payInfo.getTimeStart(), payInfo.getTimeEnd(), payInfo.getTimeFormat(), payInfo.getTimeBetween());
    }
    
    /**
     * Holds the four text views so recycled rows avoid repeated lookups.
     */
    class ViewHolder {
        TextView tv_principal;
        TextView tv_interest;
        TextView tv_latefee;
        TextView tv_pay_dis;
    }
    
}
