/*
 * Taken by IMainPageModel.getNoticeList. It delivers a NoticeBeans object, or signals failure with
 * no argument.
 */
package com.telbelix.callback;

import com.telbelix.bean.NoticeBeans;

public interface OnGetNoticeListener {
    void getNoticeList(NoticeBeans noticeBeans);

    void onNoticeError();
}
