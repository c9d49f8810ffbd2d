package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My achievements: the month picked in the year-month picker is the month loaded. */
@RunWith(RobolectricTestRunner.class)
public class MyAchievementsActivityTest {

    @Test
    public void changingTheYearKeepsThePickedMonth() {
        EWSharedPreferencesUtil.putData("mobilephone", "13800000000");
        MyAchievementsActivity activity = Robolectric.buildActivity(MyAchievementsActivity.class).setup().get();
        activity.findViewById(R.id.llo_year_month).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout content = dialog.findViewById(R.id.llo_content);
        LinearLayout wheels = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        NumberPicker month = (NumberPicker) wheels.getChildAt(2);

        turn(year, 1); // the range starts at 2020-02: 2021
        month.setValue(2); // 03
        turn(year, 0); // back to 2020, whose wheel starts at 02
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020-03", ((TextView) activity.findViewById(R.id.tv_year_month)).getText().toString());
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
