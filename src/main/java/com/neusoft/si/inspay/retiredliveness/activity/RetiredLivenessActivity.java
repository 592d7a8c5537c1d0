/*
 * Shows the person's name and dashed ID number from Singleton and starts the liveness licence
 * request on a worker thread. The start button opens LivenessActivity for a result.
 * onActivityResult lets through only an OK return with PAGE_INTO_LIVENESS. It turns a failed check
 * into a toast, and on success it replaces this screen with RetiredLivenessAuthActivity.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.megvii.liveness.LivenessActivity;
import com.neusoft.ihrss.R;
import com.neusoft.si.base.actionbar.SiActionBar;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.util.CommonUtils;
import com.neusoft.si.inspay.util.EnumUtils;

/**
 * 离退休人员认证开始: shows whose authentication it is; btn_liveness_start runs the face liveness,
 * whose pass opens the authentication form.
 */
public class RetiredLivenessActivity extends SiPermissionActivity {

    /**
     * Request code matched in onActivityResult to recognise the liveness screen's return.
     */
    private static final int PAGE_INTO_LIVENESS = 100;

    private TextView tv_liveness_name;
    private TextView tv_liveness_idNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retired_liveness);
        // Back in the action bar just closes the screen. The title is the endowmentAuth type's
        // name.
        SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, EnumUtils.InsuranceType.endowmentAuth.getName());
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tv_liveness_name = (TextView) findViewById(R.id.tv_liveness_name);
        tv_liveness_idNo = (TextView) findViewById(R.id.tv_liveness_idNo);
    }

    @Override
    public void initData() {
        tv_liveness_name.setText(Singleton.getInstance().getName());
        // genRegexCardId dashes the number as 6-8-4 digits; a null ID shows an empty field.
        tv_liveness_idNo.setText(CommonUtils.genRegexCardId(Singleton.getInstance().getIdcard()));
        // Returns at once. The licence is fetched on a worker thread, and a toast appears only if
        // it is refused.
        CommonUtils.checkLivenessLicense(this);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_liveness_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RetiredLivenessActivity.this, LivenessActivity.class), PAGE_INTO_LIVENESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled liveness run, or a return for any other request, is ignored, and the user
        // stays here and can start again.
        if (requestCode != PAGE_INTO_LIVENESS || resultCode != RESULT_OK) {
            return;
        }
        // null means the face check passed. Otherwise this is the message for the liveness result
        // code.
        String livenessError = CommonUtils.getLivenessError(this, data);
        if (livenessError != null) {
            showToast(livenessError);
        } else {
            turnTo(RetiredLivenessAuthActivity.class);
            // Finishing after turnTo keeps back on the form from returning to this start page.
            finish();
        }
    }
}
