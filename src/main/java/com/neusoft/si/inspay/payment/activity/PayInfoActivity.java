/*
 * Shows the insured person's payment summary (name, insurance organisation, year and status) and
 * an entry point into payment. Every value comes from the TestData singleton. Its isPayed flag
 * decides whether the paid stamp image is visible, and whether the confirm button opens
 * PayOrderActivity or only shows an already-paid toast. onResume checks the flag again, so a
 * payment made on a later screen shows the stamp when the user comes back. The menu leads to the
 * payment history screen.
 */
package com.neusoft.si.inspay.payment.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.global.StatusVar;
import com.neusoft.si.inspay.module.test.TestData;

/**
 * 缴费信息Activity
 */
public class PayInfoActivity extends SiPermissionActivity {

    private Button btn_add_association;
    private Button btn_pay_other;
    private Button btn_confirm_start_pay;
    private TextView tv_hello;
    private TextView tv_ins_type;
    private TextView tv_ins_status;
    private TextView tv_ins_info;
    private boolean doubleBackToExitPressedOnce = false;
    private Toast toast;
    private ImageView imageViewPayStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_info);
        initView();
        initData();
        initEvent();
        checkAll();
    }

    @Override
    public void initView() {
        tv_hello = (TextView) findViewById(R.id.tv_hello);
        tv_ins_type = (TextView) findViewById(R.id.tv_ins_type);
        tv_ins_status = (TextView) findViewById(R.id.tv_ins_status);
        tv_ins_info = (TextView) findViewById(R.id.tv_ins_info);
        btn_add_association = (Button) findViewById(R.id.btn_add_association);
        btn_pay_other = (Button) findViewById(R.id.btn_pay_other);
        btn_confirm_start_pay = (Button) findViewById(R.id.btn_confirm_start_pay);
        imageViewPayStatus = (ImageView) findViewById(R.id.imageViewPayStatus);
    }

    @Override
    public void initData() {
        SimpleOrderDTO item = TestData.getInstance().getOrderDTO();
        // The greeting is the name followed by the localised hello text.
        tv_hello.setText(item.getName() + getResources().getText(R.string.text_hello));
        tv_ins_type.setText(getResources().getText(R.string.text_ins_type) + item.getSiOrgIn().getOrginsname());
        // The status line is the label, then the insurance year followed by 年度, then the display
        // text that StatusVar.parseStatusStr returns under the StatusStr key.
        tv_ins_status.setText(getResources().getText(R.string.text_ins_status) + item.getInstime() + "年度 " + StatusVar.parseStatusStr(item.getStatus()).get("StatusStr"));
        // Two full-width spaces separate the name from the ID number, which is shown through
        // TestData.getMaskedIdNo rather than in full.
        tv_ins_info.setText(item.getName() + "\u3000\u3000" + TestData.getMaskedIdNo(item.getIdno()));
    }

    @Override
    public void initEvent() {
        // Shows the stamp at creation time; onResume repeats this check when the user returns to
        // the screen.
        if(TestData.getInstance().isPayed()) {
            imageViewPayStatus.setVisibility(View.VISIBLE);
        }
        btn_add_association.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("在这里, 您可添加其他缴费人!");
            }
        });

        btn_pay_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("在这里, 您可以为他人缴费!");
            }
        });
        // The pay-for-others button keeps its listener but is hidden, so the user cannot reach it.
        btn_pay_other.setVisibility(View.GONE);


        btn_confirm_start_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPayed is read at click time, so the choice follows the current state, not the
                // state when the screen opened.
                if(!TestData.getInstance().isPayed()) {
                    turnTo(PayOrderActivity.class);
                } else {
                    showToast("您已完成缴费!");
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(TestData.getInstance().isPayed()) {
            if(imageViewPayStatus != null) {
                imageViewPayStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pay_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            // Opens the order history screen with its all and unpaid tabs.
            case R.id.action_pay_history:
                turnTo(PayHistoryActivity.class);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        return result;
    }
}
