/*
 * Shows the payment receipt screen after a payment, with a share button and a menu action that
 * closes the screen. onCreate inflates the layout, runs the view, data and event setup in that
 * order, then calls checkAll.
 */
package com.neusoft.si.inspay.payment.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;

/**
 * 支付凭条
 */
public class PayCertificateActivity extends SiPermissionActivity {
    private Button btn_pay_certificate_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_certificate);
        initView();
        initData();
        initEvent();
        checkAll();
    }

    @Override
    public void initView() {
        btn_pay_certificate_share = (Button) findViewById(R.id.btn_pay_certificate_share);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Sharing is not implemented: the button only shows the in-development notice.
        btn_pay_certificate_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(R.string.text_tip_developing);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the done action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_pay_result, menu);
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
            // Done finishes this screen directly, while home goes through onBackPressed.
            case R.id.action_pay_done:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

}
