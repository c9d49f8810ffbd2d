/*
 * Maps request codes to runtime permissions by their index in PERMISSIONS. The activity's
 * onRequestPermissionsResult must pass its results to requestPermissionsResult with the same code
 * and PermissionGrant. A denial produces no call at all, so a caller learns of it only by never
 * being called back.
 */
package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：请求码即权限序号（0 相机 … 6 写联系人）。
 * A granted permission is reported to the PermissionGrant at once, otherwise it is asked for and
 * reported from requestPermissionsResult when the user grants it.
 */
public class PermissionUtils {
    /**
     * The order is the contract: requestCode 1 means WRITE_EXTERNAL_STORAGE, so reordering changes
     * what every caller asks for.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS};

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        // An out-of-range code or a null activity returns without prompting and without calling
        // grant.
        if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        String permission = PERMISSIONS[requestCode];
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // grant is called directly here, so it must not be null.
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        // Only a single granted result counts. A denial, or the empty arrays of an interrupted
        // prompt, reports nothing.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
