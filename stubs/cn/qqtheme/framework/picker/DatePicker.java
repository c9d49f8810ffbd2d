// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.DatePicker), which no registry
// serves: year and month wheels within a range (the mode the code uses, YEAR_MONTH); submit calls
// onDatePicked with the year and the two-digit month.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Builds only year and month wheels, and the day arguments of setRangeStart and setLabel are
 * dropped, unlike AndroidPicker, which keeps a start day and a day label for its day-showing
 * modes; the wheels here are platform NumberPickers rather than the library's own wheel view.
 */
public class DatePicker extends WheelPicker {

    private int startYear = 2010, startMonth = 1, endYear, endMonth = 12;
    private int selectedYear, selectedMonth;
    private String yearLabel = "年", monthLabel = "月";
    private NumberPicker yearWheel, monthWheel;
    private OnYearMonthPickListener onYearMonthPickListener;

    /** mode 1 (year and month) is the one the code uses and the only one built. */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        endYear = now.get(Calendar.YEAR);
        selectedYear = endYear;
        selectedMonth = now.get(Calendar.MONTH) + 1;
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
    }

    public void setRangeEnd(int endYear, int endMonth) {
        this.endYear = endYear;
        this.endMonth = endMonth;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.onYearMonthPickListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(yearWheel != null ? startYear + yearWheel.getValue() : selectedYear);
    }

    public String getSelectedMonth() {
        int month = monthWheel != null ? firstMonth(Integer.parseInt(getSelectedYear())) + monthWheel.getValue() : selectedMonth;
        return String.format(Locale.ROOT, "%02d", month);
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private String[] range(int from, int to, String format) {
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format(Locale.ROOT, format, from + i);
        }
        return values;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(android.view.Gravity.CENTER);
        int year = Math.max(startYear, Math.min(endYear, selectedYear));
        yearWheel = makeWheel(range(startYear, endYear, "%d"), year - startYear);
        monthWheel = makeWheel(range(firstMonth(year), lastMonth(year), "%02d"), selectedMonth - firstMonth(year));
        yearWheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            int month = firstMonth(startYear + oldValue) + monthWheel.getValue();
            int y = startYear + newValue;
            String[] months = range(firstMonth(y), lastMonth(y), "%02d");
            monthWheel.setDisplayedValues(null);
            monthWheel.setMaxValue(months.length - 1);
            monthWheel.setDisplayedValues(months);
            monthWheel.setValue(Math.max(0, Math.min(months.length - 1, month - firstMonth(y))));
        });
        layout.addView(yearWheel);
        layout.addView(label(yearLabel));
        layout.addView(monthWheel);
        layout.addView(label(monthLabel));
        return layout;
    }

    private TextView label(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        return view;
    }

    @Override
    protected void onSubmit() {
        if (onYearMonthPickListener != null) {
            onYearMonthPickListener.onDatePicked(getSelectedYear(), getSelectedMonth());
        }
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
