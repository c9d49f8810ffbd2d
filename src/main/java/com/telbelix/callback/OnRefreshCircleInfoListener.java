/*
 * Paired with ICircleModel.refreshCcircleInfo(cityCode). Success gives a CircleInfoBean, and error
 * gives a string.
 */
package com.telbelix.callback;

import com.telbelix.bean.CircleInfoBean;

public interface OnRefreshCircleInfoListener {
    public void onRefreshCircleInfoSuccess(CircleInfoBean bean);
    public void onRefreshCircleInfoError(String content);
}
