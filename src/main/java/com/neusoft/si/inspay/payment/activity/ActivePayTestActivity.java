/*
 * Confirmation screen for a simulated payment of TestData's detail order. onCreate runs initView,
 * initData and initEvent in that order. The order matters because initEvent reads the order that
 * initData fetched, and would fail on a null order if run earlier. The pay button marks TestData
 * as paid, moves to PayResultActivity and closes this screen. The action-bar cancel text and the
 * home item both go back.
 */
package com.neusoft.si.inspay.payment.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.module.test.TestData;

import java.math.BigDecimal;

/**
 * 支付信息确认
 */
public class ActivePayTestActivity extends SiPermissionActivity {

    private SimpleOrderDTO orderDTO;
    private TextView textViewInsName;
    private TextView textViewMoney;
    private TextView textViewInsValue;
    private Button btn_real_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_pay_test);
        initView();
        initData();
        initEvent();
        checkAll();
    }

    @Override
    public void initView() {

        textViewInsName = (TextView) findViewById(R.id.textViewInsName);
        textViewMoney = (TextView) findViewById(R.id.textViewMoney);
        textViewInsValue = (TextView) findViewById(R.id.textViewInsValue);
        btn_real_pay = (Button) findViewById(R.id.btn_real_pay);

        /**
         * 设置 actionbar 自定义样式
         */
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        // The custom title view must be installed before getCustomView is searched for the cancel
        // and title views below.
        actionBar.setCustomView(R.layout.actionbar_title_and_cancel);
        // 取消键 onClick
        TextView textViewCancel = (TextView) actionBar.getCustomView().findViewById(R.id.textViewCancel);
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 标题
        TextView textViewTitle = (TextView) actionBar.getCustomView().findViewById(R.id.textViewTitle);
        textViewTitle.setText("XX支付平台");
    }

    @Override
    public void initData() {
        orderDTO = TestData.getInstance().getOrderDTO();
    }

    @Override
    public void initEvent() {

        // instime holds the year string that TestData set, so the label reads as that year
        // followed by the insurance name.
        textViewInsName.setText(orderDTO.getInstime() + "年" + orderDTO.getSiOrgIn().getOrginsname());
        // The amount is rounded to two decimals half-up before display: 550.35 shows as 550.35元,
        // and 1.005 would show as 1.01元.
        textViewMoney.setText(orderDTO.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
        textViewInsValue.setText(orderDTO.getSiOrg().getName());

        btn_real_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paid flag lives in the TestData singleton, so it stays set for later
                // screens.
                TestData.getInstance().setPayed();
                turnTo(PayResultActivity.class);
                // finish removes this screen, so Back from the result screen does not return to
                // the confirmation.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
