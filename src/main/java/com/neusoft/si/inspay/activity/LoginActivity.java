/*
 * Collects an ID card number, checks it, stores it in the Singleton and in saved preferences, then
 * starts AuthExistService and the LivenessActivity face check at the same time. An OK result from
 * that face check is passed to ResultActivity, and this screen then finishes. At startup a
 * background thread fetches the liveness license for the device UUID and reports the outcome
 * through mHandler, which shows a toast only on failure. Touching the ID field opens the
 * KeyboardUtil keyboard instead of the system soft keyboard. The login and search buttons run
 * identical checks and differ only in the request code, which decides the flag passed to
 * ResultActivity.
 */
package com.neusoft.si.inspay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.megvii.licensemanager.Manager;
import com.megvii.liveness.LivenessActivity;
import com.megvii.liveness.util.ConUtil;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.filter.CardIdFilter;
import com.neusoft.si.base.filter.SizeFilter;
import com.neusoft.si.base.sphelper.LoginIdCardHelper;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.LoginUnit.LoginAgent;
import com.neusoft.si.inspay.LoginUnit.LoginManager;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.IDCard;
import com.neusoft.si.inspay.global.IdcardTextWatcher;
import com.neusoft.si.inspay.global.KeyboardUtil;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.service.AuthExistService;
import com.neusoft.si.inspay.util.CommonUtils;
import com.neusoft.si.inspay.view.SelectTodoPopupWindow;

import java.lang.reflect.Method;

/**
 * LoginActivity
 */
public class LoginActivity extends SiPermissionActivity implements View.OnTouchListener {

    /**
     * Intent extra key read in onCreate. initData prefills the field from the Singleton only when
     * the value equals the _TRUE constant; any other value, or no value, leaves the field empty.
     */
    public static final String INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD = "INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD";

    public static final String INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_TRUE = "INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_TRUE";

    public static final String INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_FALSE = "INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_FALSE";

    public static final String INTENT_LOGINACTIVITY_PARAM_CHECKUPDATE = "INTENT_LOGINACTIVITY_PARAM_CHECKUPDATE";

    /**
     * Set in onCreate and returned by getInstance. It is never cleared, so after onDestroy it
     * still refers to the destroyed activity until a new instance replaces it.
     */
    private static LoginActivity instance;
    private EditText editTextIdcard;//身份证号
    private ImageView iv_delete;//删除按钮
    private Button btnLogin;
    private Button btnSearch;

    private LoginAgent loginAgent;
    private String thisUseLastPassword;

    private String TAG = getClass().getSimpleName();
    private KeyboardUtil keyboardUtil;

    /**
     * Request codes for the face check. onActivityResult uses them to pass false (login button) or
     * true (search button) to ResultActivity.
     */
    private static final int PAGE_INTO_LIVENESS = 100;
    private static final int PAGE_INTO_SEARCH = 101;

    private Toast toast;
    /**
     * Set on a back press when backWalkFuction is true and cleared 2000 ms later. A second press
     * within that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private String uuid;
    /**
     * Holds the text last submitted by either button, with dashes already removed.
     */
    private String idCard = null;


    private SelectTodoPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;
        loginAgent = LoginManager.getAgent();
        thisUseLastPassword = getIntent().getStringExtra(INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD);
        // initView must run before initData and initEvent, because both use the views it looks up.
        initView();
        initData();
        initEvent();
        if (!CommonUtils.isPanjin()) {
            long startTime = System.currentTimeMillis();
            long endTime = 1728000000000L;
            if ((endTime - startTime > 0) && getIntent() != null && !getIntent().hasExtra("other")) {
                dummyFirePopupTodo();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Singleton is reset every time the screen comes to the front. Any saved card number
        // then replaces whatever initData put in the field, since onResume runs after onCreate.
        Singleton.resetSingleton();
        String storedIdcard = LoginIdCardHelper.readLoginIdcard(this);
        if (StrUtil.isNotEmpty(storedIdcard)) {
            // The saved number is formatted before display. The field's input filters and text
            // watcher then handle it like typed text.
            String regexLastId = CommonUtils.genRegexCardId(storedIdcard);
            editTextIdcard.setText(regexLastId);
            editTextIdcard.setSelection(editTextIdcard.getText().length());
            // Enabling the button and showing the delete icon here matches the state for a filled
            // field.
            btnLogin.setEnabled(true);
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    public static LoginActivity getInstance() {
        return instance;
    }

    @Override
    public void initView() {
        editTextIdcard = (EditText) findViewById(R.id.editTextIdcard);
        editTextIdcard.setFocusable(true);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        // The same isBenxi check also decides below whether the login button gets the alternate
        // label.
        if (!CommonUtils.isBenxi()) {
            btnSearch.setVisibility(View.VISIBLE);
        } else {
            btnSearch.setVisibility(View.GONE);
        }
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        keyboardUtil = new KeyboardUtil(this, this, editTextIdcard);
        // The custom keyboard starts hidden; onTouch shows it when the field is touched.
        keyboardUtil.hideKeyboard();

        if (!CommonUtils.isBenxi()) {
            btnLogin.setText("开始认证");
        }
    }

    @Override
    public void initData() {
        // uuid must be set before netWorkWarranty starts its thread, because that thread reads it.
        uuid = ConUtil.getUUIDString(this);
        LogUtil.d(TAG, Detector.getVersion());
        netWorkWarranty();

        if (StrUtil.isNotEmpty(thisUseLastPassword) && INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_TRUE.equals(thisUseLastPassword)) {
            String lastId = Singleton.getInstance().getIdcard();
            String regexLastId = CommonUtils.genRegexCardId(lastId);
            editTextIdcard.setText(regexLastId);
            editTextIdcard.setSelection(editTextIdcard.getText().length());
            btnLogin.setEnabled(true);
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        // The watcher is given the login button and the delete icon, so typing can update both.
        IdcardTextWatcher editChangedListener = new IdcardTextWatcher(editTextIdcard, btnLogin, iv_delete);
        editTextIdcard.addTextChangedListener(editChangedListener);
        editTextIdcard.setOnTouchListener(this);
        // The filters apply to every edit, including the setText calls in onResume and initData.
        editTextIdcard.setFilters(getEditTextFilter());

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, as typing would.
                editTextIdcard.setText("");
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查身份证号合法
                idCard = editTextIdcard.getText().toString().trim();

                // The text is already trimmed and cannot be null, so this is true only for an
                // empty field.
                if (isBlank(idCard)) {
                    showToast(R.string.msg_error_login_idcard_empty);
                    editTextIdcard.requestFocus();
                } else {
                    // Dashes are removed before the length check, so a 20-character entry with two
                    // dashes becomes 18 characters. Only entries shorter than 18 are rejected
                    // here; longer ones go on to IDCardValidate.
                    idCard = idCard.replaceAll("-", "");
                    if (idCard.length() < 18) {
                        showToast(R.string.msg_error_login_idcard_18);
                        editTextIdcard.requestFocus();
                    } else {
                        {
                            // 此号码跳过合法性校验
                            if (!("542621194801015511".equals(idCard))) {
                                // IDCardValidate returns an empty string when the number is
                                // accepted. Any other text is the error message shown to the user.
                                String idcardValidateResult = IDCard.IDCardValidate(idCard);
                                if (!"".equals(idcardValidateResult)) {
                                    showToast(idcardValidateResult);
                                    editTextIdcard.requestFocus();
                                    return;
                                }
                            }

                            // The Singleton is filled before AuthExistService and LivenessActivity
                            // start. Name is set to empty and region comes from Constants.
                            Singleton.getInstance().setIdcard(idCard);
                            // 当前无单位名称
                            Singleton.getInstance().setName("");
                            Singleton.getInstance().setRegion(Constants.APP_REGION);

                            // 启动服务验证此卡是否为有效卡
                            Intent mIntent = new Intent(LoginActivity.this, AuthExistService.class);
                            // The service and the face check start together; the face check does
                            // not wait for the service to finish.
                            startService(mIntent);
                            // 启动人脸认证
                            LoginActivity.this.startActivityForResult(
                                    new Intent(LoginActivity.this, LivenessActivity.class),
                                    PAGE_INTO_LIVENESS);

                            // 保存身份证号到缓存供下次登陆（查询）使用
                            LoginIdCardHelper.saveLoginIdcard(LoginActivity.this, idCard);
                        }
                    }
                }
            }
        });

        // Follows the same steps as the login button. Only the request code PAGE_INTO_SEARCH
        // differs, and that later makes ResultActivity receive true.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查身份证号合法
                idCard = editTextIdcard.getText().toString().trim();

                if (isBlank(idCard)) {
                    showToast(R.string.msg_error_login_idcard_empty);
                    editTextIdcard.requestFocus();
                } else {
                    idCard = idCard.replaceAll("-", "");
                    if (idCard.length() < 18) {
                        showToast(R.string.msg_error_login_idcard_18);
                        editTextIdcard.requestFocus();
                    } else {
                        {
                            // 此号码跳过合法性校验
                            if (!("542621194801015511".equals(idCard))) {
                                String idcardValidateResult = IDCard.IDCardValidate(idCard);
                                if (!"".equals(idcardValidateResult)) {
                                    showToast(idcardValidateResult);
                                    editTextIdcard.requestFocus();
                                    return;
                                }
                            }

                            Singleton.getInstance().setIdcard(idCard);
                            // 当前无单位名称
                            Singleton.getInstance().setName("");
                            Singleton.getInstance().setRegion(Constants.APP_REGION);

                            // 启动服务验证此卡是否为有效卡
                            Intent mIntent = new Intent(LoginActivity.this, AuthExistService.class);
                            startService(mIntent);
                            // 启动人脸认证
                            LoginActivity.this.startActivityForResult(
                                    new Intent(LoginActivity.this, LivenessActivity.class),
                                    PAGE_INTO_SEARCH);

                            // 保存身份证号到缓存供下次登陆（查询）使用
                            LoginIdCardHelper.saveLoginIdcard(LoginActivity.this, idCard);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled face check leaves the user on this screen with
        // the number already saved. finish() removes this screen from the back stack after the
        // hand-off.
        if (requestCode == PAGE_INTO_LIVENESS && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            ResultActivity.startActivity(this, result, false);
            finish();
        }
        if (requestCode == PAGE_INTO_SEARCH && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            ResultActivity.startActivity(this, result, true);
            finish();
        }
    }

    private boolean isBlank(String in) {
        return in == null || in.equals("");
    }

    /**
     * Created on the main thread by the field initializer, so its toasts show on the UI thread.
     * Message 2 shows the license failure toast; message 1 has no case and is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Toast.makeText(LoginActivity.this, R.string.msg_error_login_face_net_autn_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void netWorkWarranty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在线授权流程
                Manager manager = new Manager(LoginActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(LoginActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                Log.w("ceShi", "licenseManager.checkCachedLicense()===" + licenseManager.checkCachedLicense() + ", \nuuid===" + uuid);
                // A positive value from checkCachedLicense means the license for this uuid is
                // cached and valid. Zero or less sends message 2.
                if (licenseManager.checkCachedLicense() > 0) {
                    //该uuid已授权成功
                    mHandler.sendEmptyMessage(1);
                } else {
                    //该uuid未被授权或者已过授权期
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Saves the input type so it can be restored after the system keyboard is suppressed.
        int inputback = editTextIdcard.getInputType();
        // On SDK 10 or lower the system keyboard is blocked by setting the input type to NULL. On
        // newer versions the window's soft input is set to always hidden, and
        // setShowSoftInputOnFocus(false) is called through reflection. If reflection fails, the
        // error is only printed and the custom keyboard is still shown.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            editTextIdcard.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editTextIdcard, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        keyboardUtil.showKeyboard();
        editTextIdcard.setInputType(inputback);
        // Returning false lets the EditText still handle the touch itself, such as taking focus
        // and placing the cursor.
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the custom keyboard is visible, back only hides the custom keyboard and does not
        // leave the screen.
        if (keyboardUtil.getKeyboardStatus() == View.VISIBLE) {
            keyboardUtil.hideKeyboard();
        } else if (CommonUtils.backWalkFuction()) {
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent();
                intent.setAction("com.neusoft.si.action.EXIT");
                sendBroadcast(intent);
                if (loginAgent != null) {
                    loginAgent.onCancel();
                }
                super.onBackPressed();
            }

            toast = Toast.makeText(this, R.string.msg_txt_login_app_logout, Toast.LENGTH_SHORT);
            if (!doubleBackToExitPressedOnce) {
                toast.show();
            }
            doubleBackToExitPressedOnce = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            // With the double-press rule off, a single back press cancels the login agent and
            // leaves the screen.
            if (loginAgent != null) {
                loginAgent.onCancel();
            }
            super.onBackPressed();
        }
    }

    /**
     * Two filters run in array order: SizeFilter(20) first, then CardIdFilter.
     */
    private InputFilter[] getEditTextFilter() {
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new SizeFilter(20);
        FilterArray[1] = new CardIdFilter();
        return FilterArray;
    }

    /**
     * pop out todo list
     */
    private void dummyFirePopupTodo() {
        // Posted 500 ms after onCreate, so the popup is shown only after the layout with R.id.main
        // exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen destroyed meanwhile has no window for the popup.
                if (isLive()) {
                    popupTodoMenu();
                }
            }
        }, 500);
    }

    /**
     * popup todo list
     */
    private void popupTodoMenu() {
        //实例化SelectTodoPopupWindow
        menuWindow = new SelectTodoPopupWindow(LoginActivity.this, null);
        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
    }
}
