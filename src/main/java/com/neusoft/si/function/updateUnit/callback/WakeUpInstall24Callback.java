package com.neusoft.si.function.updateUnit.callback;

import android.content.Context;

import java.io.File;

/** Starts the install of the downloaded APK on API 24+ (a FileProvider URI is needed there). */
public interface WakeUpInstall24Callback {

    void onWakeUpInstall24(Context context, File apk);
}
