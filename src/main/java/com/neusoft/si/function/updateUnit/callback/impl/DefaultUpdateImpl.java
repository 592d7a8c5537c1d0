package com.neusoft.si.function.updateUnit.callback.impl;

import android.content.Context;

import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.net.adapter.impl.BaseRest2AdapterImpl;
import com.neusoft.si.base.net.callback.impl.BaseCallback2Impl;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.function.update.data.UpdateInfo;
import com.neusoft.si.function.updateUnit.callback.UpdateCallback;
import com.neusoft.si.function.updateUnit.net.UpdateInterface;

/** Asks updateUrl's UpdateInterface for this package ("a" = Android) and installed version. */
public class DefaultUpdateImpl implements UpdateCallback {

    @Override
    public void onCheckUpdate(Context context, String updateUrl, boolean isShow, final UpdateResultCallback resultCallback) {
        UpdateInterface updateInterface = new BaseRest2AdapterImpl<>(context, updateUrl, UpdateInterface.class).create();
        if (updateInterface == null) {
            resultCallback.onUpdateFailureResultCallback();
            return;
        }
        updateInterface.checkUpdate(context.getPackageName(), "a", AppSystem.getVersionCode(context))
                .enqueue(new BaseCallback2Impl<UpdateInfo>(context, UpdateInfo.class) {
                    @Override
                    public void onSuccess(int code, UpdateInfo updateInfo) {
                        resultCallback.onUpdateSuccessResultCallback(updateInfo);
                    }

                    @Override
                    public void onFailure(NetErrorKind kind, String message) {
                        resultCallback.onUpdateFailureResultCallback();
                    }
                });
    }
}
