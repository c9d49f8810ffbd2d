/*
 * Chooses one camera check implementation when it is constructed and forwards every getErrorCode
 * and check call to it.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;

/**
 * 摄像头监测选择
 */
public class CameraCheckSelector implements CameraCheck{
    CameraCheck checker;

    public CameraCheckSelector(Context context){
        // In rotation mode RotationCameraCheck is used; otherwise DefaultCameraCheck is used.
        checker = DisplayUtil.isRotationMode()?new RotationCameraCheck(context):new DefaultCameraCheck(context);
    }

    @Override
    public int getErrorCode(){
        return checker.getErrorCode();
    }

    @Override
    public boolean check(Bundle params){
        return checker.check(params);
    }
}
