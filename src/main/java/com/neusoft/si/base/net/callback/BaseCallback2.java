package com.neusoft.si.base.net.callback;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.error.SiNetError2;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit2 回调基类: a 2xx response goes to onSuccess(code, body); everything else becomes a
 * SiNetError2 for onFailure(SiNetError2). The entity type is fixed by the converter; the
 * constructors take it only to name it.
 */
public abstract class BaseCallback2<T> implements Callback<T> {

    private static final String ERROR_HEADER = "Error";

    public BaseCallback2(Context context, Class<T> entityClass) {
    }

    public BaseCallback2(Context context, TypeReference<T> typeReference) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int code = response.code();
        if (code == 401) {
            onFailure(new SiNetError2(NetErrorKind.AUTH, response, response.message()));
        } else if (code == 858 || response.headers().get(ERROR_HEADER) != null) {
            onFailure(new SiNetError2(NetErrorKind.BUSINESS, response, response.message()));
        } else if (response.isSuccessful()) {
            onSuccess(code, response.body());
        } else {
            onFailure(new SiNetError2(NetErrorKind.HTTP, response, response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Jackson's exceptions are IOExceptions too, so they are told apart first.
        NetErrorKind kind = t instanceof JsonProcessingException ? NetErrorKind.CONVERSION
                : t instanceof IOException ? NetErrorKind.NETWORK : NetErrorKind.UNEXPECTED;
        onFailure(new SiNetError2(kind, null, String.valueOf(t.getMessage())));
    }

    public abstract void onFailure(SiNetError2 error);

    public abstract void onSuccess(int code, T body);

    public abstract void onFailure(NetErrorKind kind, String message);
}
