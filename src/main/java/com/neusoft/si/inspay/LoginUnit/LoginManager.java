/*
 * Runs a LoginAgent now if the user is logged in, otherwise opens LoginActivity. The agent stays
 * in a static field so the login screen can fetch it later with getAgent. There is no reset
 * method, so the last agent stays until replaced.
 */
package com.neusoft.si.inspay.LoginUnit;

import android.content.Context;
import android.content.Intent;

import com.neusoft.si.inspay.activity.LoginActivity;
import com.neusoft.si.inspay.util.CommonUtils;

public class LoginManager {

    private static LoginAgent staticAgent;

    public static void run(Context context, LoginAgent agent){
        if (context == null){
            return;
        }

        staticAgent = agent;
        if (CommonUtils.isLogin()){
            //已经登录
            if (LoginActivity.getInstance() != null){
                //关闭已经打开的登录
                LoginActivity.getInstance().finish();
            }
            // The agent must be non-null here; any open login screen has already been finished.
            staticAgent.execute();
        }else{
            //需要登录
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TOP reuses an existing LoginActivity in the task instead of stacking another.
            // Unlike the H5 manager, no NEW_TASK flag is added.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }

    public static LoginAgent getAgent() {
        return staticAgent;
    }

}
