package com.neusoft.si.inspay.util;

public class AppUtil {

    /**
     * Sets the Dalvik/ART heap utilization target (dalvik.system.VMRuntime, a hidden API reached by
     * reflection); throws where that runtime is absent.
     */
    public static void setTargetHeapUtilization(float utilization) throws Exception {
        Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
        Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
        vmRuntime.getMethod("setTargetHeapUtilization", float.class).invoke(runtime, utilization);
    }
}
