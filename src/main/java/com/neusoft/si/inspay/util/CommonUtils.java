package com.neusoft.si.inspay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.megvii.licensemanager.Manager;
import com.megvii.liveness.util.ConUtil;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.neusoft.ihrss.R;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.Singleton;

import org.json.JSONObject;

public class CommonUtils {

    private static final String REGION_PANJIN = "211100";
    private static final String REGION_BENXI = "210500";

    public static boolean isH5Login() {
        return H5Singleton.getInstance().isLogin();
    }

    public static boolean isLogin() {
        return Singleton.getInstance().isLogin();
    }

    public static boolean isPanjin() {
        return REGION_PANJIN.equals(Constants.APP_REGION);
    }

    public static boolean isBenxi() {
        return REGION_BENXI.equals(Constants.APP_REGION);
    }

    /**
     * Whether back on the login screen asks for a second press before the app exits; this app
     * always does.
     */
    public static boolean backWalkFuction() {
        return true;
    }

    /**
     * The ID number dashed as 6-8-4 digits ("110101-19900101-1234"); a partial number gets the
     * dashes it has reached, null gives "".
     */
    public static String genRegexCardId(String cardId) {
        String digits = cardId == null ? "" : cardId.replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 6 || i == 14) {
                sb.append('-');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * The sn as printed on the certificate: groups of four characters separated by a space.
     */
    public static String getSnForPdf(String sn) {
        return sn == null ? "" : sn.replaceAll("(.{4})(?=.)", "$1 ");
    }

    /**
     * Asks for the face-liveness licence on a worker thread (it goes to the network) and tells
     * the user when it is refused.
     */
    public static void checkLivenessLicense(final Activity activity) {
        final String uuid = ConUtil.getUUIDString(activity);
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(activity);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(activity);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                if (licenseManager.checkCachedLicense() <= 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.msg_error_login_face_net_autn_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads LivenessActivity's result extra ({"result": text, "resultcode": string id}): null when
     * the face check passed, else the message of its result code (verify_error if unknown).
     */
    public static String getLivenessError(Context context, Intent data) {
        try {
            JSONObject result = new JSONObject(data.getStringExtra("result"));
            if (context.getString(R.string.verify_success).equals(result.getString("result"))) {
                return null;
            }
            return context.getString(result.getInt("resultcode"));
        } catch (Exception e) {
            return context.getString(R.string.verify_error);
        }
    }
}
