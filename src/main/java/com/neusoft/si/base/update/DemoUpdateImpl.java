/*
 * Asks the update service at updateUrl whether a newer build exists, then forwards the
 * asynchronous answer to resultCallback. The request carries the package name, the literal "a" and
 * the installed version code. On success the parsed UpdateInfo is handed on; on failure only a
 * bare failure notice is sent.
 */
package com.neusoft.si.base.update;

import android.content.Context;

import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.net.adapter.impl.BaseRest2AdapterImpl;
import com.neusoft.si.base.net.callback.impl.BaseCallback2Impl;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.function.update.data.UpdateInfo;
import com.neusoft.si.function.updateUnit.callback.UpdateCallback;
import com.neusoft.si.function.updateUnit.callback.impl.DefaultUpdateImpl;
import com.neusoft.si.function.updateUnit.net.UpdateInterface;

import retrofit2.Call;

/**
 * 示例版本更新的实现类
 */

public class DemoUpdateImpl extends DefaultUpdateImpl {

    @Override
    public void onCheckUpdate(final Context context,String updateUrl, boolean isShow, final UpdateCallback.UpdateResultCallback resultCallback) {
        BaseRest2AdapterImpl<UpdateInterface> restAdapterImpl = new BaseRest2AdapterImpl<>(context, updateUrl, UpdateInterface.class);
        UpdateInterface updateInterface = restAdapterImpl.create();

        // When create returns null the method just returns, and resultCallback hears neither
        // success nor failure.
        if (updateInterface != null) {
            Call<UpdateInfo> call = updateInterface.checkUpdate(context.getPackageName(), "a", AppSystem.getVersionCode(context));
            // enqueue returns at once and the outcome arrives later through these overrides, so
            // context and resultCallback must still be usable then.
            call.enqueue(new BaseCallback2Impl<UpdateInfo>(context, UpdateInfo.class) {
                @Override
                public void onSuccess(int code, UpdateInfo updateInfo) {
                    resultCallback.onUpdateSuccessResultCallback(updateInfo);
                }
                @Override
                public void onFailure(NetErrorKind errorKind, String message) {
                    // The error kind and message are dropped, so the callback learns only that the
                    // check failed.
                    resultCallback.onUpdateFailureResultCallback();
                }
            });
        }

    }

}
