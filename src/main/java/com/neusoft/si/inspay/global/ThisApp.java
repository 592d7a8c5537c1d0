/*
 * Application class that keeps a static handle to itself and holds session data (token, the
 * insured person's name and idcard) in memory. Android calls attachBaseContext before onCreate, so
 * the heap utilization target is set first. onCreate then sets up the HTTPS manager from the
 * R.array.https resource, publishes the instance, registers the default permission list with its
 * descriptions, and starts update tracking.
 */
package com.neusoft.si.inspay.global;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;
import com.neusoft.si.base.ui.anno.DefaultPermission;
import com.neusoft.si.function.updateUnit.UpdateUtil;
import com.neusoft.si.inspay.util.AppUtil;

public class ThisApp extends Application {

    /**
     * Same string as Constants.CA_CHANNEL_LIAOYANG_INSURANCE.
     */
    public static final String SERIAL_SOCIAL_INSURANCE = "1000000001";

    private static final float TARGET_HEAP_UTILIZATION = 0.75f;

    private static ThisApp instance;
    private static String TAG = "ThisApp";

    private String token = "";     // token初始化为空字符串 替代null
    private String name;        // 参保人姓名
    private String idcard;      // 参保人身份证号

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static ThisApp getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // A failure here is only logged, and startup continues.
            AppUtil.setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化SDK的时候传进去的是应用程序的Context，通过getApplicationContext()获得
        HttpsConnect2Manager.init(this.getApplicationContext(), R.array.https);

        // The instance is set after the HTTPS setup, so getInstance still returns null while that
        // call runs.
        instance = this;

        initDefaultPermissions();

        // The update question goes to the activity in front, which is known only when followed
        // from the start.
        UpdateUtil.getInstance().track(this);
    }

    private void initDefaultPermissions() {
        // 设置默认申请的各权限及其中文说明
        DefaultPermission.getInstance().setDefaultPermission(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                });

        // These nine descriptions pair by position with the nine permissions above, so adding,
        // removing or reordering one needs the same change in the other array.
        DefaultPermission.getInstance().setDefaultPermissionNeeded(new String[]{
                "允许程序读取外部存储",
                "允许程序写入外部存储",
                "允许访问电话状态",
                "允许访问使用照相设备",
                "允许程序录制音频",
                "允许访问帐户列表",
                "允许程序读取用户联系人数据",
                "允许通过GPS芯片接收卫星的定位信息",
                "允许程序访问CellID或WiFi热点来获取粗略的位置",
                });
    }

    /**
     * Both context overrides only delegate to the superclass.
     */
    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public String getToken() {
        return token;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    /**
     * Name and idcard are plain in-memory fields with no persistence here, so they start as null
     * in each new process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

}
