/*
 * Splits long messages into chunks of at most LOG_MAXLENGTH characters and logs each chunk in
 * order through LogUtil's e method; a null or empty tag or message logs nothing.
 */
package com.mellavan.mssclient.utils;

/**
 * 分段打印长日志的工具
 */

public class LongLogUtils {

    //限制打印日志文件最大长度
    private static final int LOG_MAXLENGTH=3072;

    public static void e(String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;
        if(msg.length()<=LOG_MAXLENGTH){
            LogUtil.getInstance().e( tag, msg);
        }else {
            while (msg.length() > LOG_MAXLENGTH) {
                String logContent = msg.substring(0, LOG_MAXLENGTH);
                // Example: a 7000-character message logs 3072 and 3072 characters in this loop,
                // then the remaining 856 after it.
                msg = msg.substring(LOG_MAXLENGTH);
                LogUtil.getInstance().e( tag, logContent);
            }
            LogUtil.getInstance().e( tag, msg);
        }

    }
}
