/*
 * Supplies the same lifecycle scaffolding as SiActivity on top of the support AppCompatActivity.
 * An EXIT-action receiver is registered in onCreate and finishes the activity, and onDestroy
 * unregisters it. A live flag is true between those two callbacks and gates both toast helpers.
 * Resume and pause send MobclickAgent events, with page events only when a page title has been
 * set. Helpers launch other activities and hide the soft keyboard.
 */
package com.neusoft.si.base.ui.activity.v7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.ui.behavior.IInitPage;
import com.umeng.analytics.MobclickAgent;

/**
 * AppCompatActivity 基类
 */
public abstract class SiAppCompatActivity extends AppCompatActivity implements IInitPage{


    /**
     * Reads false before onCreate and again once onDestroy starts, and both showToast overloads
     * return silently then.
     */
    private boolean isLive = false;

    /**
     * A subclass should set this before onResume, because onPause ends the page event under
     * whatever title is stored at that moment.
     */
    private String pageTitle;

    protected void setPageTitle(String pageTitle){
        this.pageTitle = pageTitle;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any component sending the EXIT action closes every live instance at once, because
            // each one registered this receiver in onCreate.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.si.action.EXIT");
        // The receiver stays registered until onDestroy, so a paused or stopped instance still
        // finishes when the broadcast arrives.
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
        // Unregistering first and clearing the flag before super.onDestroy keeps teardown from
        // seeing a live activity.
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
     * Only the target class on the given intent is overwritten, so any extras the caller put on it
     * still reach the started activity.
     */
    public void turnTo(Class<?> targetActivity, Intent intent) {
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }

    /**
     * 隐藏键盘
     * @param v
     */
    @SuppressWarnings("deprecation")
    protected void hideInputMethod(View v) {
        InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    @SuppressWarnings("deprecation")
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token closes the keyboard for the whole window without needing the
        // focused view.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showToast(String message) {
        if (isLive) {
            // Concatenating with "" means a null message shows as "null" instead of reaching
            // makeText as null.
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int messageId) {
        if (isLive) {
            // The resource text is converted to a plain String, losing any styling in it.
            Toast.makeText(this, "" + getResources().getText(messageId), Toast.LENGTH_SHORT).show();
        }
    }
}
