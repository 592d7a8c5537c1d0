package com.neusoft.si.base.ui.anno;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The permissions every page asks for, with their descriptions (same order), and the asking. */
public class DefaultPermission {

    public static final int REQUEST_CODE = 0x5150;

    private static final DefaultPermission instance = new DefaultPermission();

    private String[] permissions = {};

    private String[] permissionsNeeded = {};

    public static DefaultPermission getInstance() {
        return instance;
    }

    public void setDefaultPermission(String[] permissions) {
        this.permissions = permissions;
    }

    public void setDefaultPermissionNeeded(String[] permissionsNeeded) {
        this.permissionsNeeded = permissionsNeeded;
    }

    /** Asks for the permissions not yet granted; reports at once when none is missing. */
    public void check(Activity activity, PermissionInf permissionInf) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // PERMISSION_GRANTED is 0: all granted
            onResult(activity, permissions, new int[permissions.length], permissionInf);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Reports each permission, tells the user what the refused ones are for, reports the outcome. */
    public void onResult(Activity activity, String[] asked, int[] results, PermissionInf permissionInf) {
        List<String> refused = new ArrayList<>();
        StringBuilder needed = new StringBuilder();
        for (int i = 0; i < asked.length; i++) {
            // empty results: the request was cancelled
            boolean pass = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
            if (permissionInf != null) {
                permissionInf.checkSingle(pass, asked[i]);
            }
            if (!pass) {
                refused.add(asked[i]);
                int k = Arrays.asList(permissions).indexOf(asked[i]);
                if (k >= 0 && k < permissionsNeeded.length) {
                    needed.append(permissionsNeeded[k]).append('\n');
                }
            }
        }
        if (needed.length() > 0) {
            Toast.makeText(activity, needed.toString().trim(), Toast.LENGTH_LONG).show();
        }
        if (permissionInf != null) {
            permissionInf.checkAll(refused.isEmpty(), refused);
        }
    }
}
