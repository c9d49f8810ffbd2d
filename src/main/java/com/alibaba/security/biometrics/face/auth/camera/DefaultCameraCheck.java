/*
 * Decides whether the device can run the camera flow by running hardware, permission and
 * camera-facing tests in a fixed order, stopping at the first failure. check delegates to
 * checkCamera, which stores a numeric code in errorCode for getErrorCode to read afterwards, so
 * getErrorCode only reflects the latest check call. The facing test looks for a back camera in
 * rotation mode and a front camera otherwise.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DeviceCapability;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.PermissionUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class DefaultCameraCheck implements CameraCheck {

    private Context context;
    private int     errorCode;

    public DefaultCameraCheck(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean check(Bundle params) {
        return checkCamera(params);
    }

    private boolean checkCamera(Bundle params) {
        boolean supported = false;
        // 硬件设备检测
        errorCode = 0;
        // errorCode is cleared first, so a passing check leaves it at 0. A failure sets 170
        // (supportNeon false), 154 (ABI test), 102 (permission) or 103 (no camera facing the
        // needed way).
        if (!DeviceCapability.supportNeon()) {
            errorCode = 170;
            LogUtil.i("!supportNEON()" + errorCode);
        } else {
            LogUtil.d("Build.CPU_ABI:" + Build.CPU_ABI + ", Build.CPU_ABI2:" + Build.CPU_ABI2);
            // Code 154 is set when CPU_ABI is none of the four listed values. It is also set when
            // DeviceCapability.isX86() is true and params lacks KEY_SUPPORT_X86=true. For example,
            // an x86 device called with null params fails here even though "x86" is in the list.
            if (!("armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) || "armeabi".equalsIgnoreCase(Build.CPU_ABI) || "x86".equalsIgnoreCase(Build.CPU_ABI) || "arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)) ||
                    (!(params != null && params.getBoolean("KEY_SUPPORT_X86", false)) &&
                            DeviceCapability.isX86())) {
                // x86兼容
                errorCode = 154;
            } else if (!hasCameraPermission()) {
                // 摄像头权限检测
                errorCode = 102;
            } else if (!hasCameraFacing(DisplayUtil.isRotationMode())) {
                // 摄像头设备能力检测
                errorCode = 103;
            } else {
                supported = true;
            }
        }
        LogUtil.i("check mErrorCode:" + errorCode);
        return supported;
    }

    /**
     * 判断是否具备摄像头权限
     */
    protected boolean hasCameraPermission() {
        int result = PermissionUtil.checkSelfPermission(context, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测是否具有前置／后置摄像头
     */
    protected boolean hasCameraFacing(boolean checkBackCamera) {
        LogUtil.d("checkBackCamera=" + checkBackCamera);
        boolean ret = false;

        try {
            int numberOfCameras = 0;
            // Camera.getNumberOfCameras needs API level 9, so on older releases the count stays 0
            // and the method returns false.
            if (Integer.parseInt(Build.VERSION.SDK) > 8) { // API level 9
                numberOfCameras = Camera.getNumberOfCameras();
            }

            for (int i = 0; i < numberOfCameras; i++) {
                // A failure reading one camera's info is ignored and the loop moves on to the next
                // index. The loop ends at the first camera facing the requested way.
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    // 前置摄像头
                    if (!checkBackCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        ret = true;
                        break;
                    }
                    // 后置摄像头
                    else if (checkBackCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        ret = true;
                        break;
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
            // Any other failure is logged, and the result stays false.
            LogUtil.e(e.toString());
        }

        return ret;
    }
}
