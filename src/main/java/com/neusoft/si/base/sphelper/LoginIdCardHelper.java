package com.neusoft.si.base.sphelper;

import android.content.Context;

/** The last ID number used to log in, in SharedPreferences. */
public class LoginIdCardHelper {

    private static final String SP_NAME = "neusoft.sp.LOGIN";

    private static final String KEY_IDCARD = "idcard";

    /** null when none is stored */
    public static String readLoginIdcard(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_IDCARD, null);
    }

    public static void saveLoginIdcard(Context context, String idcard) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_IDCARD, idcard).apply();
    }
}
