/*
 * Success hands over one CircleInfoBean, and error hands over a content string.
 */
package com.telbelix.callback;

import com.telbelix.bean.CircleInfoBean;

public interface OnGetCircleInfoListener {
    public void onGetCircleInfoSuccess(CircleInfoBean bean);
    public void onGetCircleInfoError(String content);
}
