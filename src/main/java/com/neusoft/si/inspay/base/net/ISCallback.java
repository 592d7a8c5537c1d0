/*
 * Turns a SiNetError2 into one of a few localized messages and passes the kind and message to the
 * two-argument onFailure that subclasses handle. Network and auth errors each map to a fixed
 * string resource, and the HTTP, conversion and unexpected kinds share one; any other kind is
 * dropped. A business error either has status 858, which ISRetryInterceptor sets when a token
 * refresh fails and which also sends the user to login, or carries a message the server put
 * URL-encoded in the Error response header.
 */
package com.neusoft.si.inspay.base.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.net.callback.BaseCallback2;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.error.SiNetError2;
import com.neusoft.si.inspay.util.ActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class ISCallback<T> extends BaseCallback2<T> {

    private static final String ERROR_HEADER = "Error";

    private Context context;

    public ISCallback(Context pContext, Class<T> pEntityClazz) {
        super(pContext, pEntityClazz);
        this.context = pContext;
    }

    public ISCallback(Context pContext, TypeReference<T> pTypeReference) {
        super(pContext, pTypeReference);
        this.context = pContext;
    }

    @Override
    public void onFailure(SiNetError2 pError) {
        NetErrorKind uErrKind = null;
        String uErrMsg = null;
        switch (pError.getKind()) {
            case NETWORK:
                uErrKind = pError.getKind();
                uErrMsg = context.getResources().getString(R.string.msg_error_iscallback_net_failed);
                onFailure(uErrKind, uErrMsg);
                break;
            case AUTH:
                uErrKind = pError.getKind();
                uErrMsg = context.getResources().getString(R.string.msg_error_iscallback_auth_failed);
                onFailure(uErrKind, uErrMsg);
                break;
            case BUSINESS:
                //刷新refreshToken逻辑
                if (pError.getResponse() != null && pError.getResponse().code() == 858) {
                    uErrKind = pError.getKind();
                    uErrMsg = context.getResources().getString(R.string.msg_error_common_refresh_token_failed_tip_858);
                    onFailure(uErrKind, uErrMsg);
                    ActivityUtil.goToLogin(context);
                } else {
                    uErrKind = pError.getKind();
                    uErrMsg = decodeErrorMsg(pError);
                    // An empty result means decodeErrorMsg has already reported a generic failure,
                    // so reporting again is skipped.
                    if (!StrUtil.isEmpty(uErrMsg)) {
                        onFailure(uErrKind, uErrMsg);
                    }
                }

                break;
            case HTTP:
            case CONVERSION:
            case UNEXPECTED:
                uErrKind = pError.getKind();
                uErrMsg = context.getString(R.string.msg_error_iscallback_unknown_failed);
                onFailure(uErrKind, uErrMsg);
                break;
            default:
                break;
        }

    }

    /**
     * Returns the Error header decoded as UTF-8 form encoding, so 'Bad+request%21' becomes 'Bad
     * request!'. When the header is missing or empty, it reports an UNEXPECTED failure itself and
     * returns that empty value.
     */
    private String decodeErrorMsg(SiNetError2 pError) {
        String uErrMsg = pError.getResponse().headers().get(ERROR_HEADER);
        if (StrUtil.isNotEmpty(uErrMsg)) {
            try {
                uErrMsg = URLDecoder.decode(uErrMsg, "UTF-8");
                return uErrMsg;
            } catch (UnsupportedEncodingException ex) {
                LogUtil.e("NET_ERROR", pError.getReason());
            }
        }
        onFailure(NetErrorKind.UNEXPECTED, context.getResources().getString(R.string.msg_error_iscallback_unknown_failed));
        return uErrMsg;
    }



}
