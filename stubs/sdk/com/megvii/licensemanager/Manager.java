// Stand-in for Megvii's licence manager. The online licence needs Megvii's licence server, which
// is not rebuilt: asking for a licence asks nothing of the network and grants nothing.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
    }
}
