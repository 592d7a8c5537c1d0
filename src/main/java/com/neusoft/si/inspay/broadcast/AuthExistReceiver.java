/*
 * Deprecated broadcast receiver that logs every action it gets, logs a second line when the action
 * equals Constants.BROADCAST_RECEIVER_AUTH_EXIST, and then shows a long toast naming the action.
 */
package com.neusoft.si.inspay.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.inspay.global.Constants;

@Deprecated
public class AuthExistReceiver extends BroadcastReceiver {

    public static final String TAG = "AuthExistReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "接收到AuthExist广播信息->" + action);
        if (action.equals(Constants.BROADCAST_RECEIVER_AUTH_EXIST)) {
            boolean pass = intent.getExtras().getBoolean("pass", false);
            LogUtil.d(TAG, "Exist !!!!!!!!!!!!!!!!!!!!!!!!!");
        }
        // The toast is shown for any received action, not only the AuthExist one.
        Toast.makeText(context, "接收到AuthExist广播信息->" + action, Toast.LENGTH_LONG).show();
    }


}
