package com.neusoft.si.function.updateUnit.callback;

import android.content.Context;

import com.neusoft.si.function.update.data.UpdateInfo;

/** Asks the server whether there is a newer version. */
public interface UpdateCallback {

    /** Reports the answer to resultCallback once; updateUrl is the host to ask. */
    void onCheckUpdate(Context context, String updateUrl, boolean isShow, UpdateResultCallback resultCallback);

    interface UpdateResultCallback {

        void onUpdateSuccessResultCallback(UpdateInfo updateInfo);

        void onUpdateFailureResultCallback();
    }
}
