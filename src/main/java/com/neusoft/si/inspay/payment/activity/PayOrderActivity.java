/*
 * Fills the payer line, item list and amount of the order screen in initData. btn_pay then starts
 * ActivePayTestActivity while TestData says the order is unpaid. TestData's paid flag is the
 * shared state: the click handler checks it before starting payment, and onActivityResult checks
 * it afterwards to close this screen. The static payer() is also used by PayResultActivity, so
 * both screens show the person the same way.
 */
package com.neusoft.si.inspay.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.JsonUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.bean.NewPayInfo;
import com.neusoft.si.inspay.bean.OrderInfo;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.codemap.Aae140CodeMapHelper;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.module.test.TestData;
import com.neusoft.si.inspay.util.TimeUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 缴费订单: who pays (Singleton's person), what, for which period and the amount. Without PARAM the
 * order is TestData's; with PARAM it is the chosen OrderInfo as JSON, each item at its selected
 * grade (its value is the amount) unless the order carries a total.
 */
public class PayOrderActivity extends SiPermissionActivity {

    /**
     * Intent extra key that holds the OrderInfo JSON; the class-name prefix keeps it apart from
     * other extras.
     */
    public static final String PARAM = PayOrderActivity.class.getCanonicalName() + ".PARAM";

    private TextView tv_pay_name;
    private TextView tv_pay_items;
    private TextView tv_pay_money;
    private Button btn_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // initView must run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
        tv_pay_items = (TextView) findViewById(R.id.tv_pay_items);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        btn_pay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initData() {
        tv_pay_name.setText(payer());
        String param = getIntent().getStringExtra(PARAM);
        // A missing or empty extra shows TestData's sample order and leaves the pay button
        // enabled.
        if (StrUtil.isEmpty(param)) {
            SimpleOrderDTO order = TestData.getInstance().getOrderDTO();
            tv_pay_items.setText(order.getInstime() + "年度 " + order.getSiOrgIn().getOrginsname());
            // Rounded half up to two decimals, e.g. 12.345 becomes 12.35.
            tv_pay_money.setText(order.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
            return;
        }
        try {
            OrderInfo order = JsonUtil.decode(param, OrderInfo.class);
            StringBuilder items = new StringBuilder();
            BigDecimal sum = BigDecimal.ZERO;
            for (Map.Entry<String, List<NewPayInfo>> entry : order.getPayInfoMap().entrySet()) {
                for (NewPayInfo info : entry.getValue()) {
                    // Each payment period gets its own line: the name that Aae140CodeMapHelper
                    // maps from the entry's key, then the period text built from start, end,
                    // format and separator. The "\n" is added only before the second and later
                    // lines.
                    items.append(items.length() > 0 ? "\n" : "").append(Aae140CodeMapHelper.getInnerMap().get(entry.getKey())).append(' ')
                            .append(TimeUtils.getDisByType(info.getTimeStart(), info.getTimeEnd(), info.getTimeFormat(), info.getTimeBetween()));
                    // An item without a selected grade is listed without a base and adds nothing
                    // to the sum.
                    if (info.getSelectedPayGradeInfoDTO() != null) {
                        items.append(' ').append(info.getSelectedPayGradeInfoDTO().getBase());
                        // new BigDecimal(String) throws on a null or non-numeric value, which
                        // lands in the catch below.
                        sum = sum.add(new BigDecimal(info.getSelectedPayGradeInfoDTO().getValue()));
                    }
                }
            }
            tv_pay_items.setText(items);
            // A non-empty total from the order is shown exactly as given, unrounded. Otherwise the
            // grade sum is shown, e.g. 100.5 + 200 shows 300.50元.
            tv_pay_money.setText((StrUtil.isNotEmpty(order.getTotal()) ? order.getTotal() : sum.setScale(2, BigDecimal.ROUND_HALF_UP).toString()) + "元");
        } catch (Exception e) {
            // Bad JSON or missing data, such as a null map or list, also end here. Disabling
            // btn_pay stops an order that could not be shown from being paid.
            showToast("param missing");
            btn_pay.setEnabled(false);
        }
    }

    /**
     * Singleton's person: name and masked ID number.
     */
    static String payer() {
        Singleton person = Singleton.getInstance();
        // Two ideographic spaces separate the name from the masked number. A missing name or ID
        // leaves that part empty instead of printing null.
        return (person.getName() == null ? "" : person.getName()) + "\u3000\u3000"
                + (StrUtil.isEmpty(person.getIdcard()) ? "" : TestData.getMaskedIdNo(person.getIdcard()));
    }

    @Override
    public void initEvent() {
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TestData.getInstance().isPayed()) {
                    // This request code is what onActivityResult matches to recognise the payment
                    // screen's return.
                    startActivityForResult(new Intent(PayOrderActivity.this, ActivePayTestActivity.class), Constants.PayOrder2PayActive);
                } else {
                    showToast("您已完成缴费!");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // once paid the order is done; the result page stays above
        if (requestCode == Constants.PayOrder2PayActive && TestData.getInstance().isPayed()) {
            // Any result code counts here; only TestData's paid flag decides whether to finish.
            finish();
        }
    }
}
