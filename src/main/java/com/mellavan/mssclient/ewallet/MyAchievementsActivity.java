/*
 * Shows the logged-in user's site statistics: yesterday's and cumulative counts, plus counts for
 * one chosen month. initData sets the month label to the previous calendar month and requests both
 * the monthly and the overall figures; each request posts the org code and rcode unencrypted and
 * fills TextViews only when retCode is 1. Tapping the month row opens a year-month picker inside a
 * DialogPlus, and dismissing that dialog refetches the monthly figures for the picker's selection.
 */
package com.mellavan.mssclient.ewallet;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.GetDzqbClassifyRecommend;
import com.mellavan.mssclient.bean.GetDzqbRecommend;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.Holder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.OnDismissListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

/**
 * 我的业绩
 */
public class MyAchievementsActivity extends MyBaseActivity {
    private TextView tv_accumulativetotal;   // 累计站点
    private TextView tv_yesterdaytotal;    //  昨日站点
    private TextView tv_year_month;
    private LinearLayout llo_year_month;    //  选择年月
    /**
     * Kept as a field so the dialog's own click listener can dismiss it.
     */
    private DialogPlus dialogPlus;
    private TextView tv_month_recommend;
    //  我的信息
    private TextView tv_username_phone;
    //  昨日站点  在册站点  疑似站点
    private TextView tv_yesterday_in_prv;
    private TextView tv_yesterday_out_prv;
    //  月度动作站点  在册站点  疑似站点
    private TextView tv_month_in_prv;
    private TextView tv_month_out_prv;
    //  累计动作站点  在册站点  疑似站点
    private TextView tv_total_in_prv;
    private TextView tv_total_out_prv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ewmy_achievements;
    }

    @Override
    public void initView() {
        setTitleName("我的业绩");
        tv_accumulativetotal = findViewById(R.id.tv_accumulativetotal);
        tv_yesterdaytotal = findViewById(R.id.tv_yesterdaytotal);
        tv_year_month = findViewById(R.id.tv_year_month);
        llo_year_month = findViewById(R.id.llo_year_month);
        tv_month_recommend = findViewById(R.id.tv_month_recommend);
        tv_username_phone = findViewById(R.id.tv_username_phone);
        tv_yesterday_in_prv = findViewById(R.id.tv_yesterday_in_prv);
        tv_yesterday_out_prv = findViewById(R.id.tv_yesterday_out_prv);
        tv_month_in_prv = findViewById(R.id.tv_month_in_prv);
        tv_month_out_prv = findViewById(R.id.tv_month_out_prv);
        tv_total_in_prv = findViewById(R.id.tv_total_in_prv);
        tv_total_out_prv = findViewById(R.id.tv_total_out_prv);
        // Masks the phone's middle: first three characters, "****", then everything from index 7,
        // e.g. "13812345678" becomes "138****5678"; needs at least 7 characters.
        String phone = EW_Constant.getMobilePhone().substring(0, 3) + "****" + EW_Constant.getMobilePhone().substring(7, EW_Constant.getMobilePhone().length());
        tv_username_phone.setText(EW_Constant.getUserName() + " | " + phone);
        llo_year_month.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //  上个月
        Calendar time = Calendar.getInstance();
        time.setTime(new Date());
        int currentYear = time.get(Calendar.YEAR);
        int currentMonth = time.get(Calendar.MONTH) + 1;
        // Rolling MONTH wraps within the year without changing YEAR, so January also rolls YEAR
        // back: January 2021 becomes December 2020, while March 2021 becomes February 2021.
        if (currentMonth == 1) {  //  如果是1月份,则显示上一年12月份
            time.roll(Calendar.YEAR, false);
            time.roll(Calendar.MONTH, false);
        } else {
            time.roll(Calendar.MONTH, false);
        }
        int year = time.get(Calendar.YEAR);
        int month = time.get(Calendar.MONTH) + 1;
        // Months below 10 get a leading zero, so February 2021 is sent as "2021-02" while November
        // is "2021-11".
        if (month < 10) {
            String monthString = year + "-0" + month;
            tv_year_month.setText(monthString);
            getDzqbRecommend(monthString);
        } else {
            String monthString = year + "-" + month;
            tv_year_month.setText(monthString);
            getDzqbRecommend(monthString);
        }
        // Runs alongside the monthly request and shows no loading dialog of its own.
        getDzqbClassifyRecommend();
    }

    //  选择年月
    private void onYearMonthPicker() {
        //  1: 年月模式
        DatePicker picker = new DatePicker(this, 1);
        picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        picker.setWidth(picker.getScreenWidthPixels());
        picker.setRangeStart(2020, 2, 1);
        //  上个月
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTime(new Date());
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        if (currentMonth == 1) {  //  如果是1月份,则显示上一年12月份
            currentTime.roll(Calendar.YEAR, false);
            currentTime.roll(Calendar.MONTH, false);
        } else {
            currentTime.roll(Calendar.MONTH, false);
        }
        int year = currentTime.get(Calendar.YEAR);
        int month = currentTime.get(Calendar.MONTH) + 1;
        Log.e("bugtest", "year: " + year);
        Log.e("bugtest", "month: " + month);
        // The range ends at the current month while the initial selection is the previous month,
        // so the current month can still be picked.
        picker.setRangeEnd(currentYear, currentMonth);
        picker.setSelectedItem(year, month);
        picker.setLabel("", "", "");
        picker.setDividerVisible(false);
        picker.setContentPadding(10, 0);
        View contentView = picker.getContentView();
        // Picking only updates the label; the fetch happens in the dismiss listener below.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                LogUtil.getInstance().e("bugtest", year + "-" + month);
                String monthString = year + "-" + month;
                tv_year_month.setText(monthString);
            }
        });
        DialogPlusBuilder dpb = DialogPlus.newDialog(this);
        View view_content = LayoutInflater.from(this).inflate(R.layout.dialog_choice_carele_equipment, null);
        Holder holder = new ViewHolder(view_content);
        View currentView = holder.getInflatedView();
        LinearLayout llo_content = currentView.findViewById(R.id.llo_content);
        TextView tv_dialog_title = currentView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("选择日期");
        llo_content.addView(contentView);
        // The dialog's content height is set to the screen width in pixels; clicking the
        // iv_dismiss_dialog view closes it, which then runs the dismiss listener.
        dpb.setContentHolder(holder).setCancelable(true).setGravity(Gravity.BOTTOM).setContentHeight(ScreenUtil.getWidth(this)).setOverlayBackgroundResource(R.color.dialogplus_black_overlay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View clickedView) {
                //  各类点击
                int viewId = clickedView.getId();
                if (viewId == R.id.iv_dismiss_dialog) {
                    dialogPlus.dismiss();
                }
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // Refetches with whatever the picker holds at dismissal, even if the selection
                // never changed, building the string from the picker's own year and month values.
                String monthString = picker.getSelectedYear() + "-" + picker.getSelectedMonth();
                tv_year_month.setText(monthString);
                getDzqbRecommend(monthString);
            }
        });
        dialogPlus = dpb.create();
        dialogPlus.show();
    }


    /**
     * 获取站点分类推荐数量
     */
    private void getDzqbClassifyRecommend() {
        // Posts the org code and rcode without a date and fills the yesterday and cumulative
        // counts; a retCode other than 1 leaves the views unchanged with no message.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("attributionorgcode", EW_Constant.getOrgCode());  //  归属机构代码
        jsonObject.put("rcode", EW_Constant.getRcode());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GETDZQBRECOMMENDFORPROVINCE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(MyAchievementsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("bugtest", "onSuccess: " + response);
                GetDzqbClassifyRecommend classifyRecommend = JsonUtil.parseJsonToBean(response, GetDzqbClassifyRecommend.class);
                if (classifyRecommend != null) {
                    if (classifyRecommend.getRetCode() == 1) { //  成功
                        GetDzqbClassifyRecommend.DataBean dataBean = classifyRecommend.getData();
                        if (dataBean != null) {
                            tv_yesterdaytotal.setText(dataBean.getYesterdayTotal() + "");
                            tv_yesterday_in_prv.setText(dataBean.getYesterdayTotalBs() + "");
                            tv_yesterday_out_prv.setText(dataBean.getYesterdayTotalYs() + "");
                            tv_accumulativetotal.setText(dataBean.getAccumulativeTotal() + "");
                            tv_total_in_prv.setText(dataBean.getAccumulativeTotalBs() + "");
                            tv_total_out_prv.setText(dataBean.getAccumulativeTotalWs() + "");
                        }
                    }
                }
            }
        });
    }

    //  获取月度站点
    private void getDzqbRecommend(String monthString) {
        // Fetches counts for one month string such as "2021-02" and fills the three monthly
        // TextViews; a retCode other than 1 shows the server's message instead.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("attributionorgcode", EW_Constant.getOrgCode());  //  归属机构代码
        jsonObject.put("rcode", EW_Constant.getRcode());
        jsonObject.put("date", monthString);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GETDZQBRECOMMENDFORPROVINCEBYDATE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(MyAchievementsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                Log.e("bugtest", "onSuccess: " + response);
                GetDzqbRecommend getDzqbRecommend = JsonUtil.parseJsonToBean(response, GetDzqbRecommend.class);
                if (getDzqbRecommend != null) {
                    if (getDzqbRecommend.getRetCode() == 1) { //  成功
                        GetDzqbRecommend.DataBean dataBean = getDzqbRecommend.getData();
                        if (dataBean != null) {
                            tv_month_recommend.setText(dataBean.getDateTotal() + "");
                            tv_month_in_prv.setText(dataBean.getDateTotalBs() + "");
                            tv_month_out_prv.setText(dataBean.getDateTotalWs() + "");
                        }
                    } else {
                        Toast.makeText(MyAchievementsActivity.this, getDzqbRecommend.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Only the month row is routed to this handler, registered in initView.
        if (v.getId() == R.id.llo_year_month) {
            onYearMonthPicker();
        }
    }
}
