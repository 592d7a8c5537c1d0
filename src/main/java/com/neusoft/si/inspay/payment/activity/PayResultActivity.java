/*
 * Reads everything it shows from shared state when created: the sample order and paid flag from
 * TestData, and the payer line from PayOrderActivity.payer(). The status line maps the paid flag
 * to WHOLE_SUCCESS or WHOLE_UNPAID and shows the StatusStr entry of StatusVar's parsed result.
 * Nothing is refreshed later, so a change to TestData shows only when the screen is created again.
 */
package com.neusoft.si.inspay.payment.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.global.StatusVar;
import com.neusoft.si.inspay.module.test.TestData;

import java.math.BigDecimal;

/**
 * 缴费结果: the order just paid (TestData) and its payer (Singleton's person, as PayOrderActivity); the
 * done item closes it.
 */
public class PayResultActivity extends SiPermissionActivity {

    private TextView tv_result_status;
    private TextView tv_result_name;
    private TextView tv_result_item;
    private TextView tv_result_money;
    private TextView tv_result_org;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tv_result_status = (TextView) findViewById(R.id.tv_result_status);
        tv_result_name = (TextView) findViewById(R.id.tv_result_name);
        tv_result_item = (TextView) findViewById(R.id.tv_result_item);
        tv_result_money = (TextView) findViewById(R.id.tv_result_money);
        tv_result_org = (TextView) findViewById(R.id.tv_result_org);
    }

    @Override
    public void initData() {
        SimpleOrderDTO order = TestData.getInstance().getOrderDTO();
        // Concatenating with "" turns the map value into a String, whatever its type.
        tv_result_status.setText("" + StatusVar.parseStatusStr(TestData.getInstance().isPayed() ? StatusVar.WHOLE_SUCCESS : StatusVar.WHOLE_UNPAID).get("StatusStr"));
        tv_result_name.setText(PayOrderActivity.payer());
        tv_result_item.setText(order.getInstime() + "年 " + order.getSiOrgIn().getOrginsname());
        // Same half-up rounding to two decimals as the order screen, so both show the same amount,
        // e.g. 99.999 becomes 100.00.
        tv_result_money.setText(order.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
        tv_result_org.setText(order.getSiOrg().getName());
    }

    @Override
    public void initEvent() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pay_result, menu);
        // The inflated menu provides action_pay_done, which is handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_pay_done) {
            // Done only closes this screen. Any other item falls through to the base class.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
