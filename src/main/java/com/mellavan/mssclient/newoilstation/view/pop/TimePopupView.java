/*
 * Bottom sheet for choosing a pickup date from dateList and one of two fixed time slots,
 * 09:00-15:00 and 15:00-21:00. onCreate builds the slot list and adjusts dates and slots with two
 * CommonUtils.isCurrentInTimeScope checks. It then sets defaults from the first date. Clicks on
 * either list update leftTime, week, day and the slot fields. Confirm joins these into a start
 * time, an end time and a display label for CallBack.
 */
package com.mellavan.mssclient.newoilstation.view.pop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.pop.EW_RunfundPickUpLeftAdapter;
import com.mellavan.mssclient.newoilstation.adapter.pop.EW_RunfundPickUpRightAdapter;
import com.mellavan.mssclient.newoilstation.bean.apply.TimeBean;
import com.mellavan.mssclient.newoilstation.util.CommonUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class TimePopupView extends BottomPopupView {

    private CallBack callBack;
    private EW_RunfundPickUpLeftAdapter runfundPickUpLeftAdapter;
    private EW_RunfundPickUpRightAdapter rightAdapter;
    private RecyclerView rv;
    private RecyclerView rvRight;
    private Button btnSure;
    private View ivClose;
    Context context;
    LinearLayoutManager lmRight;
    String startTime;
    String endTime;
    String week;
    String day;
    /**
     * The selected date's getTime() value, used as the prefix of both times sent on confirm.
     */
    String leftTime;
    /**
     * Slot start and end with seconds, e.g. "09:00:00" and "15:00:00"; they are cut to five
     * characters for the label.
     */
    String rightTimeOne;
    String rigthrTimeTwo;
    List<TimeBean> dateList;

    public TimePopupView(Context context, List<TimeBean> dateList, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        this.dateList = dateList;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_time;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ivClose = findViewById(R.id.iv_close);
        btnSure = findViewById(R.id.btn_sure);
        rv = findViewById(R.id.rv);
        rvRight = findViewById(R.id.rv_right);
        runfundPickUpLeftAdapter = new EW_RunfundPickUpLeftAdapter();
        rightAdapter = new EW_RunfundPickUpRightAdapter();
        List<TimeBean> timeRightBeanList = new ArrayList<>();
        TimeBean timeBean = new TimeBean("09:00-15:00", false);
        timeRightBeanList.add(timeBean);
        timeRightBeanList.add(new TimeBean("15:00-21:00", false));
        // Both checks run once at creation, and the click handlers reuse these results instead of
        // reading the clock again.
        boolean currentInTimeScope = CommonUtils.isCurrentInTimeScope(12, 0, 0, 0);
        boolean currentInTimeScope1 = CommonUtils.isCurrentInTimeScope(0, 0, 12, 0);
        // Only the first slot object is flagged hidden; the list still holds both, so position 1
        // stays the 15:00 slot.
        if (currentInTimeScope1) {
            //在 00:00-12:00
            timeBean.setHide(true);
        } else {
            //在12:00-23:59
            if (currentInTimeScope) {
                // Removes the first date from the caller's own list, not a copy, and marks the new
                // first date as clicked; this branch needs at least two dates, and every path
                // needs at least one because of the get(0) reads below.
                dateList.remove(0);
                dateList.get(0).setClick(true);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(runfundPickUpLeftAdapter);
        runfundPickUpLeftAdapter.setNewData(dateList);
        lmRight = new LinearLayoutManager(context);
        rvRight.setLayoutManager(lmRight);
        rvRight.setAdapter(rightAdapter);

        rightAdapter.setNewData(timeRightBeanList);
        // The first shown slot is checked by default, matching the defaults set below.
        rightAdapter.setCheckedPosition(currentInTimeScope1 ? 1 : 0);
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            rightAdapter.setCheckedPosition(position);
            if (position == 0) {
                rightTimeOne = "09:00:00";
                rigthrTimeTwo = "15:00:00";
            } else {
                rightTimeOne = "15:00:00";
                rigthrTimeTwo = "21:00:00";
            }
        });
        // Defaults come from whichever date is now first, so confirming without any click uses
        // that date.
        leftTime = dateList.get(0).getTime();
        rightTimeOne = currentInTimeScope1 ? "15:00:00" : "09:00:00";
        rigthrTimeTwo = currentInTimeScope1 ? "21:00:00" : "15:00:00";
        week = dateList.get(0).getWeek();
        day = dateList.get(0).getNoYear();

        ivClose.setOnClickListener(view -> dismiss());
        btnSure.setOnClickListener(view -> {
            // Catches a date whose getTime() is empty; the slot fields are set before any click,
            // so rightTimeOne is never empty here.
            if (EmptyUtils.isEmpty(leftTime) || EmptyUtils.isEmpty(rightTimeOne)) {
                ToastUtils.showShort("请选择退货时间");
                return;
            }
            // With leftTime "T" and the first slot, this sends "T 09:00:00", "T 15:00:00" and day
            // + "[" + week + "]09:00-15:00".
            callBack.setOnClick(leftTime + " " + rightTimeOne, leftTime + " " + rigthrTimeTwo, day + "[" + week + "]" + rightTimeOne.substring(0, 5) + "-" + rigthrTimeTwo.substring(0, 5));
            dismiss();
        });

        runfundPickUpLeftAdapter.setOnItemClickListener((adapter, view, i) -> {
            // For the first date the slots are rebuilt from currentInTimeScope: when it is true
            // both slots show, and when it is false the first slot is hidden and the second is
            // checked and stored as the time.
            if (i == 0) {
                //第一天的时间
                if (currentInTimeScope) {
                    //在12:00-23:59
                    rightAdapter.setNewData(getRightList(false));
                } else {
                    //在 00:00-12:00
                    rightAdapter.setNewData(getRightList(true));
                    rightAdapter.setCheckedPosition(1);
                    rightTimeOne = "15:00:00";
                    rigthrTimeTwo = "21:00:00";
                }
            } else {
                //别天的时间
                rightAdapter.setNewData(getRightList(false));
            }
            // Replacing the right list leaves the slot times unchanged, so the earlier slot choice
            // carries over to the new date, unless the first date hides it above.
            leftTime = dateList.get(i).getTime();
            week = dateList.get(i).getWeek();
            day = dateList.get(i).getNoYear();

            // Flags only the clicked date, and a full notify redraws the left list because any
            // item's flag may have changed.
            if (EmptyUtils.isNotEmpty(dateList)) {
                for (int j = 0; j < dateList.size(); j++) {
                    if (j == i) {
                        dateList.get(i).setClick(true);
                    } else {
                        dateList.get(j).setClick(false);
                    }
                }
                runfundPickUpLeftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds two fresh slot beans on each call, with only the first one's hidden flag taken from
     * the argument.
     */
    private List<TimeBean> getRightList(boolean hide) {
        List<TimeBean> timeRightBeanList = new ArrayList<>();
        timeRightBeanList.add(new TimeBean("09:00-15:00", false, hide));
        timeRightBeanList.add(new TimeBean("15:00-21:00", false));
        return timeRightBeanList;
    }

    //完全可见执行
    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CancleOrderPopupView onShow");
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    /**
     * Replaces the constructor's callback; confirm reads the field when clicked.
     */
    public void setOnLinstener(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * pickUpStartTime and pickUpEndTime are the date plus a slot bound with seconds, and time
         * is the short label.
         */
        void setOnClick(String pickUpStartTime, String pickUpEndTime, String time);
    }

}
