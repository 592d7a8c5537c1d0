// Stand-in for Megvii's face liveness detector; only its version is asked for.
package com.megvii.livenessdetection;

public class Detector {

    public static String getVersion() {
        return "liveness stand-in (no detector, unlicensed)";
    }
}
