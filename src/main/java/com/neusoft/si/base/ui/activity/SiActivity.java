/*
 * Base class for plain activities. On creation it registers a receiver for the EXIT action, and
 * any such broadcast finishes every instance still registered. It also marks the instance live
 * until onDestroy unregisters the receiver. Resume and pause report to MobclickAgent, adding page
 * start and end events when a subclass has set a page title. The live flag gates toasts and is
 * read by CustomPD before it dismisses a dialog.
 */
package com.neusoft.si.base.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.ui.behavior.IInitPage;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 基类
 */
public abstract class SiActivity extends Activity implements IInitPage{


    /**
     * Set true in onCreate and false in onDestroy, so before creation and during teardown
     * showToast does nothing and isLive reports false.
     */
    private boolean isLive = false;

    /**
     * onResume reads this to start a page event and onPause reads it to end one, so a subclass
     * should set it before the first resume. If it changes between the two calls, the events start
     * and end under different titles.
     */
    private String pageTitle;

    protected void setPageTitle(String pageTitle){
        this.pageTitle = pageTitle;
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.si.action.EXIT");
        // This registration is paired with the unregister in onDestroy; each created instance
        // holds exactly one registration.
        this.registerReceiver(broadcastReceiver, filter);

        isLive = true;

        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(StrUtil.isNotEmpty(pageTitle)){
            MobclickAgent.onPageEnd(pageTitle);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(StrUtil.isNotEmpty(pageTitle)){
            MobclickAgent.onPageStart(pageTitle);
        }
        MobclickAgent.onResume(this);
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        // Clearing isLive before super.onDestroy makes showToast and CustomPD.dismiss treat the
        // activity as gone for the rest of teardown.
        this.unregisterReceiver(broadcastReceiver);
        isLive = false;
        super.onDestroy();
    }

    public boolean isLive() {
        return isLive;
    }

    public void turnTo(Class<?> targetActivity) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }

    /**
     * The caller's intent is reused, so its extras and flags are kept and only its target
     * component is replaced.
     */
    public void turnTo(Class<?> targetActivity, Intent intent) {
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }

    /**
     * 隐藏键盘
     *
     * @param v View
     */
    @SuppressWarnings("deprecation")
    protected void hideInputMethod(View v) {
        InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given view, so that view should be attached to this
        // activity's window. Flag 0 adds no extra hiding condition.
        inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    @SuppressWarnings("deprecation")
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole window, so callers need no particular view.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 显示Toast消息
     *
     * @param message String
     */
    public void showToast(String message) {
        if (isLive) {
            // The empty-string prefix turns a null message into the text "null" rather than
            // passing null to makeText.
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示Toast消息
     *
     * @param messageId int
     */
    public void showToast(int messageId) {
        if (isLive) {
            // getText returns a CharSequence, and the concatenation flattens it to a String, which
            // drops any styled spans.
            Toast.makeText(this, "" + getResources().getText(messageId), Toast.LENGTH_SHORT).show();
        }
    }
}
