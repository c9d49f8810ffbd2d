// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: what the device can do. Liveness needs the SDK's native library, which this
// build doesn't ship, so isSupported is false here as on any device without it.
package com.alibaba.security.biometrics.face.auth.util;

import android.os.Build;

public class DeviceCapability {
    private static Boolean supported;

    public static synchronized boolean isSupported() {
        if (supported == null) {
            try {
                System.loadLibrary("FaceLivenessOpen-release_alijtca_plus");
                supported = true;
            } catch (Throwable e) {
                supported = false;
            }
        }
        return supported;
    }

    /** Every ABI but plain armeabi (ARMv5/v6) has NEON or, on x86, its equivalent. */
    public static boolean supportNeon() {
        return !"armeabi".equalsIgnoreCase(Build.CPU_ABI);
    }

    public static boolean isX86() {
        return Build.CPU_ABI != null && Build.CPU_ABI.startsWith("x86");
    }
}
