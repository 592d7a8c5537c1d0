/*
 * Activity base that runs DefaultPermission's check and routes the matching permission result back
 * to it, together with the listener stored by the last checkAll call.
 */
package com.neusoft.si.base.ui.activity;

import com.neusoft.si.base.ui.anno.DefaultPermission;
import com.neusoft.si.base.ui.anno.PermissionInf;

/** SiActivity that asks for DefaultPermission's permissions. */
public abstract class SiPermissionActivity extends SiActivity {

    private PermissionInf permissionInf;

    public void checkAll() {
        checkAll(null);
    }

    /** Results reach permissionInf from onRequestPermissionsResult, or at once when all are granted. */
    public void checkAll(PermissionInf permissionInf) {
        // The listener is stored before checking so that onRequestPermissionsResult can hand the
        // same listener to onResult; a later checkAll overwrites it.
        this.permissionInf = permissionInf;
        DefaultPermission.getInstance().check(this, permissionInf);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == DefaultPermission.REQUEST_CODE) {
            DefaultPermission.getInstance().onResult(this, permissions, grantResults, permissionInf);
        }
    }
}
