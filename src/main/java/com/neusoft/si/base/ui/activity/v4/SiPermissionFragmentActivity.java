/*
 * Fragment-activity twin of SiPermissionActivity that has no listener. checkAll requests
 * DefaultPermission's missing permissions, and because null is passed as the listener, onResult
 * only shows a toast describing the refused ones.
 */
package com.neusoft.si.base.ui.activity.v4;

import com.neusoft.si.base.ui.anno.DefaultPermission;

/** SiFragmentActivity that asks for DefaultPermission's permissions. */
public abstract class SiPermissionFragmentActivity extends SiFragmentActivity {

    public void checkAll() {
        DefaultPermission.getInstance().check(this, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == DefaultPermission.REQUEST_CODE) {
            DefaultPermission.getInstance().onResult(this, permissions, grantResults, null);
        }
    }
}
