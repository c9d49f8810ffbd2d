/*
 * Stateless static helpers for the station screens: the currency sign, countdown text, a daily
 * time-window check, checking a form field against a placeholder string, joining address parts,
 * media-scanner broadcasts, timestamp-based picture paths and file names, red text spans, and
 * turning network errors into messages. The methods share only TAG and the two format constants.
 * AppsUtils supplies the app context and string resources. getCompressPicPath() ends in a
 * separator, so a name from getCompressFileName() can be appended to it directly.
 */
package com.mellavan.mssclient.newoilstation.util;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.alipay.android.phone.mrpc.core.HttpException;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.http.MyIOException;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.address.AddressBean;
import com.mellavan.mssclient.utils.FileUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Response;

public class CommonUtils {

    //获取人民币标志
    public static String getYen() {
        return Html.fromHtml("&yen").toString();
    }
    /**
     * Evaluates to the class's simple name and prefixes the log line written in onCommonOnError.
     */
    private static final String TAG = CommonUtils.class.getSimpleName() + "";

    /**
     * Counts from now to strDate and returns whole days plus leftover whole hours. strDate is
     * parsed as yyyy-MM-dd HH:mm:ss in the default time zone. Empty input or a parse failure
     * returns an empty string.
     */
    public static String getTimeDuring(String strDate) {
        long hours, minutes, day;
        if (EmptyUtils.isEmpty(strDate)) {
            return "";
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            Date date = simpleDateFormat.parse(strDate);
            // Positive when strDate is in the future; a past date gives negative parts because
            // long division truncates toward zero.
            long l = date.getTime() - curDate.getTime();

            day = l / (24 * 60 * 60 * 1000);
            // Example: 27h20m ahead makes l 98,400,000 ms, so day = 1 and hours = 27 - 24 = 3, and
            // the text reads 1 day 3 hours.
            hours = (l / (60 * 60 * 1000) - day * 24);
            minutes = ((l / (60 * 1000)) - day * 24 * 60 - hours * 60);
            return "还剩" + day + "天" + hours + "小时";
        } catch (Exception e) {
        }
        return "";
    }

    //isCurrentInTimeScope(05, 05, 23, 00) 现在是否在5:05~23:00
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        // Seeding all three objects from the same instant gives them the same date and seconds, so
        // only hour and minute differ.
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // If start is not before end, the window wraps past midnight, or start equals end. The
        // test then runs from yesterday's start to today's end, and is also true once now reaches
        // today's start. Example: for 22:00–06:00 at 23:30, the range yesterday 22:00 to today
        // 06:00 fails, but 23:30 is not before today 22:00, so the result is true. With equal
        // start and end, every moment matches.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime);

            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            result = !now.before(startTime) && !now.after(endTime);
        }
        return result;
    }

    /**
     * @param limitView 限制的view
     * @param textView  要判断是否为某值得的 textview
     * @param resId     相比较的值(string)
     * @return
     */
    public static boolean judgeIsCanCommitByViewVisible(View limitView, TextView textView, @StringRes int resId) {
        // A hidden limitView always passes. When it is visible, empty text or text equal to the
        // resId string counts as unfilled. In that case the same string is toasted and false is
        // returned.
        if (limitView.getVisibility() == View.VISIBLE) {
            String content = textView.getText().toString().trim();
            if (EmptyUtils.isEmpty(content) || AppsUtils.getString(resId).equals(content)) {
                ToastUtils.showShort(resId);
                return false;
            }
        }
        return true;
    }

    /**
     * 获取取/收货地址
     *
     * @param addressBean
     * @return
     */
    public static String getTakeOrReceiveGoodsAddress(AddressBean addressBean) {
        // A bean EmptyUtils counts as empty returns null. Otherwise the non-empty parts are joined
        // as province, city, area and detail with no separator. If every part is empty, the result
        // is an empty string.
        if (EmptyUtils.isEmpty(addressBean)) return null;
        StringBuffer address = new StringBuffer();
        if (EmptyUtils.isNotEmpty(addressBean.getProvince())) {
            address.append(addressBean.getProvince());
        }
        if (EmptyUtils.isNotEmpty(addressBean.getCity())) {
            address.append(addressBean.getCity());
        }
        if (EmptyUtils.isNotEmpty(addressBean.getArea())) {
            address.append(addressBean.getArea());
        }
        if (EmptyUtils.isNotEmpty(addressBean.getAddress())) {
            address.append(addressBean.getAddress());
        }
        return address.toString();
    }

    /**
     * 扫描到媒体库
     *
     * @param filePath
     */
    public static void updateToAlbum(String filePath) {
        // An empty path is ignored. Otherwise the file's Uri is broadcast through the app context
        // so the media scanner indexes it; the file's existence is not checked.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        AppsUtils.getAppContext().sendBroadcast(intent);
    }

    /**
     * SSS is milliseconds, so the output is 18 characters: eight date digits, an underscore and
     * nine time digits.
     */
    private static final String FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MICRO = "yyyyMMdd_HHmmssSSS";
    /**
     * Nine characters: hour, minute and second digits followed by three millisecond digits.
     */
    private static final String FORMAT_HOUR_MINUTE_SECOND_MICRO = "HHmmssSSS";

    /**
     * 获取图片保存文件路劲  CompressPics文件夹下
     *
     * @return
     */
    public final static String getCompressPicPath() {
        // The returned path ends with a separator, and the directory is created if it is absent.
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(FileUtils.createRootPath(AppsUtils.getAppContext()));
        pathBuilder.append(File.separator).append("compressPics").append(File.separator);
        File compress = new File(pathBuilder.toString());
        if (!compress.exists()) {
            compress.mkdirs();
        }
        return pathBuilder.toString();
    }

    /*
     * 毫秒转化时间
     */
    public static String millis2String4YYYYMMDDHHMMSSSSS() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // must not be shared across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MICRO, Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /*
     * 毫秒转化时间
     */
    public static String millis2String4HHMMSSMICRO() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_HOUR_MINUTE_SECOND_MICRO, Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 根据当前时间织一个文件名
     *
     * @return
     */
    public final static String getCompressFileName() {
        // Two calls within the same millisecond return the same name.
        String name = millis2String4YYYYMMDDHHMMSSSSS();
        StringBuilder fileName = new StringBuilder(name);
        fileName.append(".jpg");
        return fileName.toString();
    }

    /**
     * 改变字体颜色
     *
     * @param tv    textview
     * @param msg   整个字体
     * @param start 要改变的开始索引
     * @param end   要改变的结尾索引
     */
    public static void customString(TextView tv, String msg, int start, int end) {
        // An empty msg, or start greater than end, leaves the TextView unchanged. Otherwise
        // [start, end) is colored #dc2828, and indexes beyond msg make setSpan throw.
        if (EmptyUtils.isEmpty(msg)) {
            return;
        }
        if (start <= end) {
            SpannableString builder = new SpannableString(msg);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#dc2828"));
            builder.setSpan(redSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(builder);

        }
    }

    /**
     * A null view means nothing happens, not even logging. Otherwise complete() is called on the
     * view first, the error is logged, and one message is shown. Non-empty data wins; then the
     * MyIOException text, a fixed timeout text, a fixed load-failure text for HttpException, and
     * finally the exception's own message.
     */
    public static void onCommonOnError(Response response, Throwable e, BaseView baseView, String data) {
        if (baseView == null) {
            return;
        }
        baseView.complete();
        LogUtils.e(TAG + ":onError: " + e.getMessage());
        if (EmptyUtils.isNotEmpty(data)) {
            baseView.showError(data);
        } else if (e instanceof MyIOException) {
            baseView.showError(e.toString());
        } else if (e instanceof SocketTimeoutException) {
            baseView.showError("服务器响应超时");
        } else if (e instanceof HttpException) {
            baseView.showError("数据加载失败");
        } else {
            baseView.showError(e.getMessage());
        }
    }


    /**
     * 网络异常情况下
     *
     * @param e
     * @param data
     */
    public static void onErrorOrNoNet(Throwable e, String data) {
        // A null error shows nothing. A socket timeout toasts the timeout string, and any other
        // error toasts the poor-network string.
        if (e != null) {
            if (e instanceof SocketTimeoutException) {
                ToastUtils.showShort(AppsUtils.getString(R.string.tv_network_time_out));
            } else {
                ToastUtils.showShort(AppsUtils.getString(R.string.tv_network_too_bad2));
            }
        }

    }
}
