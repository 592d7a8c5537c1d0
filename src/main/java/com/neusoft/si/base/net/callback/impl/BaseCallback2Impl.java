/*
 * Adapts the error-object failure callback to the two-argument form, so subclasses implement only
 * onSuccess and onFailure(kind, message), receiving SiNetError2's kind and reason.
 */
package com.neusoft.si.base.net.callback.impl;

import android.content.Context;

import com.neusoft.si.base.net.callback.BaseCallback2;
import com.neusoft.si.base.net.error.SiNetError2;

/** Passes each error on as its kind and reason. */
public abstract class BaseCallback2Impl<T> extends BaseCallback2<T> {

    public BaseCallback2Impl(Context context, Class<T> entityClass) {
        super(context, entityClass);
    }

    @Override
    public void onFailure(SiNetError2 error) {
        onFailure(error.getKind(), error.getReason());
    }
}
