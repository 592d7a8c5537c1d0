/*
 * Runs an update check through a caller-supplied UpdateCallback. A result is offered only when the
 * server reports a higher version code than the installed one. The user is asked in a dialog;
 * accepting downloads the APK on a worker thread and installs it on the main thread. The two
 * fields are the shared state: lifecycle callbacks keep resumed current and replay pending when an
 * activity comes forward. track must be called before a check, or ask only ever stores a pending
 * question.
 */
package com.neusoft.si.function.updateUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.function.update.data.UpdateInfo;
import com.neusoft.si.function.updateUnit.callback.UpdateCallback;
import com.neusoft.si.function.updateUnit.callback.WakeUpInstall24Callback;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 版本更新: asks the server, asks the user about a newer version, downloads the APK into the
 * app folder's "update" and hands it to the installer. The question needs a window, so it goes
 * to the activity in front (the one that asked may have closed meanwhile), or waits for one. The
 * application's activities are followed from its start.
 */
public class UpdateUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Eagerly created single instance; the lifecycle callbacks and the check share its two fields.
     */
    private static final UpdateUtil instance = new UpdateUtil();

    /** the activity in front, null while none */
    private Activity resumed;

    /** the question waiting for an activity to come to the front */
    private Runnable pending;

    public static UpdateUtil getInstance() {
        return instance;
    }

    /**
     * Clears any earlier state before registering, so a question stored earlier is dropped.
     */
    public void track(Application app) {
        resumed = null;
        pending = null;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** With isShow the user is also told when there is no newer version or the check failed. */
    public void checkUpdate(Context context, final boolean isShow, String host, UpdateCallback updateCallback,
                            final WakeUpInstall24Callback wakeUpInstall24Callback) {
        // Messages, dialog texts and the download use the application context, which stays valid
        // after the asking activity closes.
        final Context app = context.getApplicationContext();
        updateCallback.onCheckUpdate(context, host, isShow, new UpdateCallback.UpdateResultCallback() {
            @Override
            public void onUpdateSuccessResultCallback(UpdateInfo updateInfo) {
                // A null answer counts as no update. Example: server says 12, installed is 12, so
                // there is no dialog, and a "none" toast appears only with isShow.
                if (updateInfo != null && updateInfo.isUpdate() && updateInfo.getVersionCode() > AppSystem.getVersionCode(app)) {
                    ask(app, updateInfo, wakeUpInstall24Callback);
                } else if (isShow) {
                    Toast.makeText(app, R.string.base_update_none, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUpdateFailureResultCallback() {
                if (isShow) {
                    Toast.makeText(app, R.string.base_update_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void ask(final Context app, final UpdateInfo info, final WakeUpInstall24Callback callback) {
        // Only one question is kept; a later ask replaces an earlier stored one. It runs at the
        // next onActivityResumed.
        if (resumed == null || resumed.isFinishing()) {
            pending = () -> ask(app, info, callback);
            return;
        }
        // The dialog needs an activity window, so it uses the front activity. "Later" just closes
        // it and keeps nothing.
        new AlertDialog.Builder(resumed)
                .setTitle(app.getString(R.string.base_update_title, info.getVersionName()))
                .setMessage(info.getNotes())
                .setPositiveButton(R.string.base_update_ok, (dialog, which) -> download(app, info, callback))
                .setNegativeButton(R.string.base_update_later, null)
                .show();
    }

    /** Downloads off the main thread; a failed download leaves no file. */
    private void download(final Context app, final UpdateInfo info, final WakeUpInstall24Callback callback) {
        Toast.makeText(app, R.string.base_update_downloading, Toast.LENGTH_SHORT).show();
        // Built on the calling thread's side but bound to the main looper, so the worker can post
        // the result back.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = new File(AppSystem.getAppPath(app), "update");
            // Example: package com.x, version 12 gives com.x-12.apk, downloaded first as
            // com.x-12.apk.part.
            File apk = new File(dir, app.getPackageName() + "-" + info.getVersionCode() + ".apk");
            File part = new File(dir, apk.getName() + ".part");
            boolean ok = false;
            // The blocking execute is allowed because this runs on the worker thread;
            // try-with-resources closes the response.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
                // A non-2xx status or a folder that cannot be made leaves ok false, and nothing is
                // written.
                if (response.isSuccessful() && (dir.isDirectory() || dir.mkdirs())) {
                    // The sink is closed before the rename, so all bytes are on disk when the file
                    // gets its final name.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(response.body().source());
                    }
                    // The APK name appears only after a full write; a failed rename counts as a
                    // failed download.
                    ok = part.renameTo(apk);
                }
            } catch (Exception e) {
                // Any network or file error is only logged; ok stays false.
                LogUtil.e(UpdateUtil.class, e.getMessage());
            }
            // After a successful rename the part file no longer exists; after a failure this
            // removes the partial bytes.
            part.delete();
            final boolean done = ok;
            // Toasts and starting the installer happen on the main thread.
            main.post(() -> {
                if (done) {
                    install(app, apk, callback);
                } else {
                    Toast.makeText(app, R.string.base_update_download_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    private void install(Context app, File apk, WakeUpInstall24Callback callback) {
        if (Build.VERSION.SDK_INT >= 24) {
            callback.onWakeUpInstall24(app, apk);
            return;
        }
        // Below 24 the installer reads the file itself.
        apk.getParentFile().setExecutable(true, false);
        // With ownerOnly false, the file is readable by every user, not only this app.
        apk.setReadable(true, false);
        // NEW_TASK is needed because the application context, not an activity, starts the
        // installer.
        app.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed activity becomes the dialog's host. The stored question is cleared before it
        // runs, so if ask stores it again it is kept rather than lost.
        resumed = activity;
        if (pending != null) {
            Runnable question = pending;
            pending = null;
            question.run();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause clears the host only when it is the tracked activity, so another activity's
        // pause leaves the current host in place.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
