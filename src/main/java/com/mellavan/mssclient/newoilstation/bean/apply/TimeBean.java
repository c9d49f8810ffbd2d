package com.mellavan.mssclient.newoilstation.bean.apply;

/**
 * One entry of the pick-up time picker: a day (time "yyyy-MM-dd", noYear "MM-dd", week) on the
 * left, or a time slot (time "09:00-15:00") on the right; click marks the chosen one, hide a slot
 * that is past.
 */
public class TimeBean {
    private String time;
    private String noYear;
    private String week;
    private boolean click;
    private boolean hide;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNoYear() {
        return noYear;
    }

    public void setNoYear(String noYear) {
        this.noYear = noYear;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public TimeBean(String time, boolean click) {
        this.time = time;
        this.click = click;
    }

    public TimeBean(String time, boolean click, boolean hide) {
        this(time, click);
        this.hide = hide;
    }
}
