/*
 * Each instance registers its own receiver in onCreate and unregisters it in onDestroy. isLive
 * follows the same window: true from creation until destruction starts. Analytics setup runs once
 * in onCreate, and onResume and onPause report to the agent after the framework's own handling.
 */
package com.neusoft.si.base.ui.activity.v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.neusoft.si.base.ui.behavior.IInitPage;
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity 基类, the twin of SiActivity: closes on the EXIT broadcast, reports to
 * analytics, knows whether it is live.
 */
public abstract class SiFragmentActivity extends FragmentActivity implements IInitPage {

    private boolean isLive = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every registered instance matches the EXIT filter, so one broadcast finishes all
            // live instances.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(broadcastReceiver, new IntentFilter("com.neusoft.si.action.EXIT"));
        isLive = true;

        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // This must pair with the registerReceiver in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        isLive = false;
        super.onDestroy();
    }

    public boolean isLive() {
        return isLive;
    }
}
