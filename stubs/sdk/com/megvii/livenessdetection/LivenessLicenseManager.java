// Stand-in for Megvii's liveness licence: no licence can be had, so it always refuses.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Expiry of the cached licence; 0 = none. */
    public long checkCachedLicense() {
        return 0;
    }
}
