package com.neusoft.si.inspay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.si.h5loginUnit.H5LoginActivity;
import com.neusoft.si.inspay.activity.LoginActivity;

public class ActivityUtil {

    /**
     * Opens the H5 login on top of the given page, which stays open.
     */
    public static void goToH5LoginNoFinish(Activity activity) {
        activity.startActivity(new Intent(activity, H5LoginActivity.class));
    }

    /**
     * Opens the native login, reusing an open one; from a context that is not an Activity in a new
     * task.
     */
    public static void goToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
