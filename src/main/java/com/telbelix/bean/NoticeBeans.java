package com.telbelix.bean;

import java.util.List;

/**
 * getNoticeList reply: result, and the notices the home marquee shows (text and link).
 */
public class NoticeBeans {
    boolean result;
    List<NoticeBean> data;

    public boolean isResult() {
        return result;
    }

    public List<NoticeBean> getData() {
        return data;
    }

    public static class NoticeBean {
        String msg;//公告内容
        String url;//公告链接

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }
    }
}
