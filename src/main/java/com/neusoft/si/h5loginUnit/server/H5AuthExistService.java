/*
 * Background service that asks the server whether a user exists for the region and ID card held in
 * H5Singleton, then reports the answer. Each start clears the singleton's face-fetch result and
 * error message, sets the network state to -1, then enqueues the request. The callback writes "OK"
 * or "FAILED" back into the singleton, broadcasts an intent carrying a boolean "pass" extra, and
 * stops the service. Readers can poll the singleton or listen for the broadcast.
 */
package com.neusoft.si.h5loginUnit.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.bean.ResultDTO;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.net.login.AuthExistNetInf;

import retrofit2.Call;

public class H5AuthExistService extends Service {
    public static final String TAG = "AuthExistService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG,"onStartCommand() executed");
        H5Singleton.getInstance().setFaceFetch(null);
        H5Singleton.getInstance().setFaceFetchErrorMsg(null);
        // -1 marks that no network result exists yet. It is replaced by a string resource id only
        // when the adapter cannot be built.
        H5Singleton.getInstance().setNetworkState(-1);
        getAuthExist(this, H5Singleton.getInstance().getRegion(), H5Singleton.getInstance().getIdCard());
        return super.onStartCommand(intent, flags, startId);
    }

    public void getAuthExist(Context context,String region,String idno) {
        AuthExistNetInf authExistNetInf =
                new ISRestAdapter<>(context, "ihrss.example",
                        AuthExistNetInf.class).create();
        // Without an adapter no request is sent. The failure is recorded and the service stops,
        // but no broadcast goes out, so it shows only in the singleton.
        if (authExistNetInf == null) {
            H5Singleton.getInstance().setNetworkState(R.string.network_error);
            H5Singleton.getInstance().setFaceFetch("FAILED");
            stopSelf();
            return;
        }
        Call<ResultDTO> authExistCall =  authExistNetInf.exist(region,idno,Constants.SCOPE_USER_EXISTS);
        authExistCall.enqueue(new ISCallback<ResultDTO>(context,ResultDTO.class) {
            @Override
            public void onSuccess(int i, final ResultDTO resultDTO) {
                LogUtil.d(TAG,"onSuccess() executed->"+resultDTO);
                // A null body, or any res other than "OK", counts as not passed.
                if(resultDTO!=null&&"OK".equals(resultDTO.getRes())){
                    //判断是否人脸注册过
                    H5Singleton.getInstance().setFaceFetch("OK");
                    Intent intent=new Intent(Constants.H5_BROADCAST_RECEIVER_AUTH_EXIST);
                    intent.putExtra("pass", true);
                    sendBroadcast(intent);
                } else {
                    H5Singleton.getInstance().setFaceFetch("FAILED");
                    Intent intent=new Intent(Constants.H5_BROADCAST_RECEIVER_AUTH_EXIST);
                    intent.putExtra("pass", false);
                    sendBroadcast(intent);
                }
                // The service stops itself once the answer is handled, so each start serves one
                // request.
                stopSelf();
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String s) {
                // The error text is kept in faceFetchErrorMsg, unlike the not-OK success path,
                // which leaves it null.
                LogUtil.d(TAG,"onFailure() executed netErrorKind->"+netErrorKind+";s->"+s);
                H5Singleton.getInstance().setFaceFetch("FAILED");
                H5Singleton.getInstance().setFaceFetchErrorMsg(s);
                Intent intent=new Intent(Constants.H5_BROADCAST_RECEIVER_AUTH_EXIST);
                intent.putExtra("pass", false);
                sendBroadcast(intent);
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
