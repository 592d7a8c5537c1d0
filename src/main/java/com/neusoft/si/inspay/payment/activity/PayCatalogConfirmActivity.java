/*
 * Shows a confirmation of the amounts to be paid, grouped into two insurance categories, before
 * the user moves on to payment. onCreate decodes an OrderInfo JSON string from the launching
 * Intent and builds the screen only when that decode gives an object. initData binds two empty
 * lists to their adapters and then calls fetchRecord, which asks the server for the calculated
 * order for the current region and fills those lists, their subtotals and the grand total. The
 * confirm button forwards the original JSON string, unchanged, to PayOrderActivity.
 */
package com.neusoft.si.inspay.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.JsonUtil;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.base.ui.dialog.CustomPD;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.bean.NewPayInfo;
import com.neusoft.si.inspay.bean.OrderInfo;
import com.neusoft.si.inspay.codemap.Aae140CodeMapHelper;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.net.order.OrderInterface;
import com.neusoft.si.inspay.payment.adapter.PayCatalogConfirmCommonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 缴费详情确认界面
 */
public class PayCatalogConfirmActivity extends SiPermissionActivity {

    /**
     * Intent extra key under which the caller puts the order as a JSON string; prefixing it with
     * the canonical class name keeps it apart from other screens' keys.
     */
    public static final String PAY_CATALOG_CONFIRM_INTENT_PARAM = PayCatalogConfirmActivity.class.getCanonicalName() + ".PARAM";


    final String TAG = this.getClass().getSimpleName();

    ListView lv_yanglao;
    ListView lv_yiliao;
    RelativeLayout title_yanglao, title_yiliao;
    TextView tv_yanglao_subtotal, tv_yiliao_subtotal;
    TextView tv_total;
    Button btn_confirm;

    /**
     * Each adapter keeps a reference to its list, so fetchRecord refills the list in place and
     * then notifies the adapter instead of replacing either one.
     */
    PayCatalogConfirmCommonAdapter yanglaoAdapter;
    List<NewPayInfo> yanglaoList;

    PayCatalogConfirmCommonAdapter yiliaoAdapter;
    List<NewPayInfo> yiliaoList;

    /**
     * Progress dialog shown while fetchRecord's request is running and dismissed in both the
     * success and failure callbacks.
     */
    CustomPD cpd;

    private OrderInfo thisOrderInfo;
    /**
     * The raw JSON is kept alongside the decoded object because the confirm button passes the
     * string on, not the parsed OrderInfo.
     */
    private String thisOrderInfoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_catalog_confirm);

        // A decoding exception ends onCreate after a toast and leaves the views unbound; a decode
        // that returns null is handled below with the same toast.
        try {
            thisOrderInfoStr = getIntent().getStringExtra(PAY_CATALOG_CONFIRM_INTENT_PARAM);
            thisOrderInfo = JsonUtil.decode(thisOrderInfoStr, OrderInfo.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            showToast("param missing");
            return;
        }

        if (thisOrderInfo == null) {
            showToast("param missing");
        } else {
            // Order matters: initData and initEvent use the views found by initView, and initData
            // starts the network request.
            initView();
            initData();
            initEvent();
        }
    }

    @Override
    public void initView() {
        cpd = new CustomPD(this);
        lv_yanglao = (ListView)findViewById(R.id.lv_yanglao);
        lv_yiliao = (ListView)findViewById(R.id.lv_yiliao);
        title_yanglao = (RelativeLayout)findViewById(R.id.title_yanglao);
        title_yiliao = (RelativeLayout)findViewById(R.id.title_yiliao);
        tv_yanglao_subtotal = (TextView)findViewById(R.id.tv_yanglao_subtotal);
        tv_yiliao_subtotal = (TextView)findViewById(R.id.tv_yiliao_subtotal);
        tv_total = (TextView)findViewById(R.id.tv_total);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData() {
        yanglaoList = new ArrayList<NewPayInfo>();
        yiliaoList = new ArrayList<NewPayInfo>();

        yanglaoAdapter = new PayCatalogConfirmCommonAdapter(this, yanglaoList);
        yiliaoAdapter = new PayCatalogConfirmCommonAdapter(this, yiliaoList);

        lv_yanglao.setAdapter(yanglaoAdapter);
        lv_yiliao.setAdapter(yiliaoAdapter);

        // Runs last so the adapters are already attached to their ListViews before the callback
        // can notify them.
        fetchRecord();
    }

    @Override
    public void initEvent() {

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PayCatalogConfirmActivity.this, PayOrderActivity.class);
                // The string taken from the Intent is forwarded, so the payment screen receives
                // the order the caller passed in, not the one returned by fetchRecord.
                intent.putExtra(PayOrderActivity.PARAM, thisOrderInfoStr);
                startActivity(intent);
            }
        });
    }


    private void fetchRecord() {
        // If create() yields null, no request is sent and the progress dialog is never shown.
        OrderInterface orderInfoInterface = new ISRestAdapter<>(this, "api.example",
                OrderInterface.class).setCookie(AuthTokenHelper.loadHttpCookie(this)).create();
        if (orderInfoInterface != null) {
            cpd.show();
            // The request is keyed only by the region held in Singleton; the decoded thisOrderInfo
            // is not sent.
            Call<OrderInfo> call =
                    orderInfoInterface.getOrderCalc(Singleton.getInstance().getRegion());
            call.enqueue(new ISCallback<OrderInfo>(this, OrderInfo.class) {

                @Override
                public void onSuccess(int statusCode,
                                      OrderInfo orderInfo) {
                    //添加各个类别缴费项的视图
                    String tempTotal = orderInfo.getTotal();
                    // Subtotals and payment lists use the same Aae140CodeMapHelper category keys,
                    // so each category's subtotal is read with the key that selected its list.
                    Map<String, String> tempSubtotalMap = orderInfo.getSubtotal();
                    Map<String, List<NewPayInfo>> tempPayInfoMap = orderInfo.getPayInfoMap();
                    //获取各个险种的list
                    List<NewPayInfo> tempYanglaoList = tempPayInfoMap.get(Aae140CodeMapHelper.yanglao);
                    List<NewPayInfo> tempYiliaoList = tempPayInfoMap.get(Aae140CodeMapHelper.yiliao);
                    tv_total.setText(tempTotal);
                    // A category whose list is missing or empty has its header and list hidden.
                    // For example, an order with only yiliao items shows just that section plus
                    // the total.
                    if(tempYanglaoList == null || tempYanglaoList.size() == 0){
                        title_yanglao.setVisibility(View.GONE);
                        lv_yanglao.setVisibility(View.GONE);
                    } else {
                        String tempSubTotalYanglao = tempSubtotalMap.get(Aae140CodeMapHelper.yanglao);
                        tv_yanglao_subtotal.setText(tempSubTotalYanglao);
                        // Clearing and then calling addAll keeps the list instance the adapter
                        // holds, while dropping any rows from an earlier load.
                        yanglaoList.clear();
                        yanglaoList.addAll(tempYanglaoList);
                        title_yanglao.setVisibility(View.VISIBLE);
                        lv_yanglao.setVisibility(View.VISIBLE);
                        yanglaoAdapter.notifyDataSetChanged();
                    }

                    if(tempYiliaoList == null || tempYiliaoList.size() == 0){
                        title_yiliao.setVisibility(View.GONE);
                        lv_yiliao.setVisibility(View.GONE);
                    } else {
                        String tempSubTotalYiliao = tempSubtotalMap.get(Aae140CodeMapHelper.yiliao);
                        tv_yiliao_subtotal.setText(tempSubTotalYiliao);
                        yiliaoList.clear();
                        yiliaoList.addAll(tempYiliaoList);
                        title_yiliao.setVisibility(View.VISIBLE);
                        lv_yiliao.setVisibility(View.VISIBLE);
                        yiliaoAdapter.notifyDataSetChanged();
                    }

                    // The dialog is dismissed only after both sections have been updated.
                    cpd.dismiss();


                }

                @Override
                public void onFailure(NetErrorKind netErrorKind, String s) {
                    // The message from the failure is shown to the user as-is and the dialog is
                    // closed; the lists are left unchanged.
                    LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind
                            + ";s->" + s);
                    showToast(s);
                    cpd.dismiss();
                }

            });

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home item acts like the back key; every other item goes to the superclass.
        boolean result = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

}
