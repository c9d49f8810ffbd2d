/*
 * Used by ICircleModel.getInterialCircleInfo, which reads from a FileInputStream. Success gives a
 * CircleInfoBean, and error gives a string.
 */
package com.telbelix.callback;

import com.telbelix.bean.CircleInfoBean;

public interface OnGetInterialCircleInfoListener {
    public void OnGetInterialCircleInfoSuccess(CircleInfoBean bean);
    public void OnGetInterialCircleInfoError(String content);
}
