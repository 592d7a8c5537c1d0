package com.neusoft.si.inspay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.bean.ResultDTO;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.net.login.AuthExistNetInf;

/**
 * Started, unbound service that checks once whether Singleton's card is registered with a face.
 * The native twin of H5AuthExistService: it records the result in Singleton (faceFetch OK/FAILED,
 * the server's message), broadcasts Constants.BROADCAST_RECEIVER_AUTH_EXIST with the boolean
 * extra "pass" and stops itself.
 */
public class AuthExistService extends Service {
    public static final String TAG = "AuthExistService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand() executed");
        // A pending check reads faceFetch null and networkState -1.
        Singleton.getInstance().setFaceFetch(null);
        Singleton.getInstance().setFaceFetchErrorMsg(null);
        Singleton.getInstance().setNetworkState(-1);
        AuthExistNetInf authExistNetInf = new ISRestAdapter<>(this, "ihrss.example", AuthExistNetInf.class).create();
        // Without an adapter no request is made and no broadcast is sent, as in the H5 twin.
        if (authExistNetInf == null) {
            Singleton.getInstance().setNetworkState(R.string.network_error);
            Singleton.getInstance().setFaceFetch("FAILED");
            stopSelf();
        } else {
            authExistNetInf.exist(Singleton.getInstance().getRegion(), Singleton.getInstance().getIdcard(), Constants.SCOPE_USER_EXISTS)
                    .enqueue(new ISCallback<ResultDTO>(this, ResultDTO.class) {
                        @Override
                        public void onSuccess(int i, ResultDTO resultDTO) {
                            LogUtil.d(TAG, "onSuccess() executed->" + resultDTO);
                            finishCheck(resultDTO != null && "OK".equals(resultDTO.getRes()), null);
                        }

                        @Override
                        public void onFailure(NetErrorKind netErrorKind, String s) {
                            LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + s);
                            finishCheck(false, s);
                        }
                    });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void finishCheck(boolean pass, String errorMsg) {
        Singleton.getInstance().setFaceFetch(pass ? "OK" : "FAILED");
        Singleton.getInstance().setFaceFetchErrorMsg(errorMsg);
        // Addressed to this app, so the manifest's AuthExistReceiver gets it on API 26+ too.
        sendBroadcast(new Intent(Constants.BROADCAST_RECEIVER_AUTH_EXIST).setPackage(getPackageName()).putExtra("pass", pass));
        stopSelf();
    }
}
