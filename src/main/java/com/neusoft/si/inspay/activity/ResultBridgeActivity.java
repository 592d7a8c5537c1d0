/*
 * Opens MainPageActivity according to the INTENT_PARAM string in its intent and closes itself in
 * every case, with no screen work of its own. Callers such as ResultActivity choose the behaviour
 * through the string constants below.
 */
package com.neusoft.si.inspay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;

/**
 * Result redirect activity
 *
 */
public class ResultBridgeActivity extends SiPermissionActivity {

    /* Parameter pass by intent */
    public static final String INTENT_PARAM = "INTENT_PARAM";
    /**
     * Accepted values of INTENT_PARAM. RESULT_BRIDGE and INITIAL_JUMP open the main page normally,
     * while LIVENESS_DONE_BRIDGE and H5_lOGIN open it with CLEAR_TOP.
     */
    public static final String INTENT_PARAM_RESULT_BRIDGE = "INTENT_PARAM_RESULT_BRIDGE";
    public static final String INTENT_PARAM_LIVENESS_DONE_BRIDGE = "INTENT_PARAM_LIVENESS_DONE_BRIDGE";
    public static final String INTENT_PARAM_INITIAL_JUMP = "INTENT_PARAM_INITIAL_JUMP";
    public static final String INTENT_PARAM_H5_lOGIN = "INTENT_PARAM_H5_lOGIN";
    public static final String INTENT_PARAM_SEARCH = "INTENT_PARAM_SEARCH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_bridge);

        /* Get parameter */
        String param = getIntent().getStringExtra(INTENT_PARAM);

        // When StrUtil.isEmpty judges the parameter empty, the screen shows "param missing" and
        // closes without opening anything.
        if (StrUtil.isEmpty(param)) {
            showToast("param missing");
            this.finish();
        } else {
            switch (param) {
                case INTENT_PARAM_RESULT_BRIDGE:
                    turnTo(MainPageActivity.class);
                    finish();
                    break;
                case INTENT_PARAM_LIVENESS_DONE_BRIDGE:
                    // CLEAR_TOP brings an existing main page forward and drops the screens above
                    // it instead of stacking a new one.
                    turnTo(MainPageActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
                case INTENT_PARAM_INITIAL_JUMP:
                    turnTo(MainPageActivity.class);
                    finish();
                    break;
                case INTENT_PARAM_H5_lOGIN:
                    turnTo(MainPageActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
                // Any other value, including INTENT_PARAM_SEARCH, only closes this screen.
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
