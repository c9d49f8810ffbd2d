/*
 * Paired with ICircleModel.getLocalCircleInfo, which reads an InputStream. Success gives a
 * CircleInfoBean, and error gives a string.
 */
package com.telbelix.callback;

import com.telbelix.bean.CircleInfoBean;

public interface OnGetLocalCircleInfoListener {
    public void OnGetLocalCircleInfoSuccess(CircleInfoBean bean);
    public void OnGetLocalCircleInfoError(String content);
}
