/*
 * Runs an action behind H5 login. The agent is stored statically, then executed at once if already
 * logged in, or kept while the H5 login screen opens so that screen can fetch it through getAgent.
 * resetAgent clears it.
 */
package com.neusoft.si.h5loginUnit.manager;

import android.content.Context;
import android.content.Intent;

import com.neusoft.si.h5loginUnit.H5LoginActivity;
import com.neusoft.si.inspay.util.CommonUtils;

/**
 * H5登录入口：已登录则直接执行，否则打开H5登录界面
 * */
public class H5LoginManager {

    private static H5LoginAgent staticAgent;

    public static void run(Context context, H5LoginAgent agent){
        if (context == null){
            return;
        }

        staticAgent = agent;
        // Any open H5 login screen is finished before the agent runs. The agent must be non-null
        // on this path.
        if (CommonUtils.isH5Login()){
            //已经登录
            if (H5LoginActivity.getInstance() != null){
                //关闭已经打开的Web
                H5LoginActivity.getInstance().finish();
            }
            staticAgent.execute();
        }else{
            //需要登录
            Intent intent = new Intent(context, H5LoginActivity.class);
            // NEW_TASK lets a non-activity context, such as an application context, start the
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    public static H5LoginAgent getAgent() {
        return staticAgent;
    }

    public static void resetAgent() {
        H5LoginManager.staticAgent = null;
    }
}
