package com.neusoft.si.base.core.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/** 应用系统信息 */
public class AppSystem {

    /** The app's own files folder (shared through the FileProvider's files-path). */
    public static File getAppPath(Context context) {
        return context.getFilesDir();
    }

    /** Installed versionCode, 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
