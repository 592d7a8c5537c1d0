/*
 * A screen that logs the user in for web pages. The user types an ID number with a custom
 * keyboard. On login, the number is checked locally, stored in H5Singleton, and two steps start
 * side by side: the card check service and face liveness. When liveness returns, its result and
 * the card check's stored outcome decide whether to send the best face image as the password. On
 * success the token is kept in memory and saved, the result bridge opens, the H5LoginManager agent
 * runs and the screen closes. Backing out cancels the agent. A static field exposes the live
 * screen.
 */
package com.neusoft.si.h5loginUnit;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.megvii.liveness.LivenessActivity;
import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.filter.CardIdFilter;
import com.neusoft.si.base.filter.SizeFilter;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.h5loginUnit.helper.H5AuthTokenHelper;
import com.neusoft.si.h5loginUnit.manager.H5LoginManager;
import com.neusoft.si.h5loginUnit.server.H5AuthExistService;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.activity.ResultBridgeActivity;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.IDCard;
import com.neusoft.si.inspay.global.IdcardTextWatcher;
import com.neusoft.si.inspay.global.KeyboardUtil;
import com.neusoft.si.inspay.net.login.AuthLoginNetInf;
import com.neusoft.si.inspay.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login for the web (H5) pages: ID number, card check and face liveness, then a token from the
 * auth server kept in H5Singleton and H5AuthTokenHelper. Messages are shown as toasts.
 */
public class H5LoginActivity extends SiPermissionActivity implements View.OnTouchListener {

    /**
     * Request code that onActivityResult matches to recognise the liveness result.
     */
    private static final int PAGE_INTO_LIVENESS = 100;

    /**
     * Set on each creation; onDestroy clears it only if it still points to this screen.
     */
    private static H5LoginActivity instance;

    private EditText editTextIdcard;
    private ImageView iv_delete;
    private Button btnLogin;
    private KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_login);
        instance = this;
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older screen destroyed after a newer one was created must not clear the newer
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The open H5 login screen, else null.
     */
    public static H5LoginActivity getInstance() {
        return instance;
    }

    @Override
    public void initView() {
        editTextIdcard = (EditText) findViewById(R.id.editTextIdcard);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        // Looks up keyboard_view in this screen's layout, so it must follow setContentView. It
        // starts hidden until the field is touched.
        keyboardUtil = new KeyboardUtil(this, this, editTextIdcard);
        keyboardUtil.hideKeyboard();
        // only the custom keyboard types here
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the field itself refuses the system keyboard on focus; older versions
            // rely only on the window setting above.
            editTextIdcard.setShowSoftInputOnFocus(false);
        }
    }

    @Override
    public void initData() {
        CommonUtils.checkLivenessLicense(this);
    }

    @Override
    public void initEvent() {
        editTextIdcard.addTextChangedListener(new IdcardTextWatcher(editTextIdcard, btnLogin, iv_delete));
        editTextIdcard.setOnTouchListener(this);
        // 20 matches a complete dashed number: 18 digits and two dashes.
        editTextIdcard.setFilters(new InputFilter[]{new SizeFilter(20), new CardIdFilter()});
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextIdcard.setText("");
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashes are removed first, so a 20-character dashed entry is checked as 18
                // characters.
                String idCard = editTextIdcard.getText().toString().trim().replaceAll("-", "");
                // Checked in order: empty, then under 18 characters, then IDCard's checks. IDCard
                // returns "" for a valid number and rejects anything longer than 18.
                String error = idCard.isEmpty() ? getString(R.string.msg_error_login_idcard_empty)
                        : idCard.length() < 18 ? getString(R.string.msg_error_login_idcard_18)
                        : IDCard.IDCardValidate(idCard);
                if (!"".equals(error)) {
                    showToast(error);
                    editTextIdcard.requestFocus();
                    return;
                }
                // The stored number later becomes the username in login.
                H5Singleton.getInstance().setIdCard(idCard);
                H5Singleton.getInstance().setName("");
                H5Singleton.getInstance().setRegion(Constants.APP_REGION);
                // card check and face liveness run side by side; the liveness result reads the check's outcome
                startService(new Intent(H5LoginActivity.this, H5AuthExistService.class));
                // The liveness result comes back in onActivityResult under PAGE_INTO_LIVENESS.
                startActivityForResult(new Intent(H5LoginActivity.this, LivenessActivity.class), PAGE_INTO_LIVENESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled liveness or any other request is ignored and changes nothing.
        if (requestCode != PAGE_INTO_LIVENESS || resultCode != RESULT_OK) {
            return;
        }
        // A liveness error wins. After that, faceFetch must be exactly "OK"; null, meaning the
        // check has not finished, fails like "FAILED". The stored message is shown, or
        // exists_error when it is empty.
        String livenessError = CommonUtils.getLivenessError(this, data);
        H5Singleton singleton = H5Singleton.getInstance();
        if (livenessError != null) {
            showToast(livenessError);
        } else if (!"OK".equals(singleton.getFaceFetch())) {
            showToast(StrUtil.isNotEmpty(singleton.getFaceFetchErrorMsg()) ? singleton.getFaceFetchErrorMsg() : getString(R.string.exists_error));
        } else {
            login(singleton);
        }
    }

    private void login(H5Singleton singleton) {
        // A null map or no image_best both stop here with live_login_error.
        byte[] best = singleton.getMap() == null ? null : singleton.getMap().get("image_best");
        if (best == null) {
            showToast(R.string.live_login_error);
            return;
        }
        AuthLoginNetInf authLoginNetInf = new ISRestAdapter<>(this, "ihrss.example", AuthLoginNetInf.class).create();
        // without a network the adapter has told the user
        if (authLoginNetInf == null) {
            // The screen stays open, so the user can try again.
            return;
        }
        // POST: the face image is too long for a query string
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", Constants.USER_GRANT_TYPE);
        params.put("username", singleton.getIdCard());
        // NO_WRAP keeps the Base64 image free of line breaks inside the form value.
        params.put("password", Base64.encodeToString(best, Base64.NO_WRAP));
        params.put("scope", Constants.SCOPE_USER_AUTH);
        authLoginNetInf.loginPost(params).enqueue(new ISCallback<AuthToken>(this, AuthToken.class) {
            @Override
            public void onSuccess(int code, AuthToken authToken) {
                // A reply without an access token counts as a failed login.
                if (authToken == null || !authToken.isFine()) {
                    showToast(R.string.live_login_error);
                    return;
                }
                // The token is kept in memory for this run and saved through the helper, and only
                // then marked as logged in.
                H5Singleton.getInstance().setAuthToken(authToken);
                H5AuthTokenHelper.saveAuthToken(H5LoginActivity.this, authToken);
                H5Singleton.getInstance().setLogin(true);
                // The bridge goes first: a page the agent opens lands above it, and leaving that
                // page passes the bridge back to the home page.
                turnTo(ResultBridgeActivity.class, new Intent().putExtra(ResultBridgeActivity.INTENT_PARAM, ResultBridgeActivity.INTENT_PARAM_H5_lOGIN));
                if (H5LoginManager.getAgent() != null) {
                    H5LoginManager.getAgent().execute();
                }
                // Closing removes the login screen from the back stack.
                finish();
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String s) {
                // The network layer's message is shown as it is.
                showToast(s);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the EditText handle the touch too, so the cursor still moves.
        keyboardUtil.showKeyboard();
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the custom keyboard; the next one cancels the agent and
        // leaves.
        if (keyboardUtil.getKeyboardStatus() == View.VISIBLE) {
            keyboardUtil.hideKeyboard();
        } else {
            // Leaving without logging in is the user's cancel.
            if (H5LoginManager.getAgent() != null) {
                H5LoginManager.getAgent().onCancel();
            }
            super.onBackPressed();
        }
    }
}
