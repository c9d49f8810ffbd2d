/*
 * Success delivers an array of AccInfoBean, and error delivers a content string.
 */
package com.telbelix.callback;

import com.telbelix.bean.AccInfoBean;

public interface OnGetAccInfoListener {
    public void onGetAccInfoSuccess(AccInfoBean[] accBean);

    public void onGetAccInfoError(String content);
}
