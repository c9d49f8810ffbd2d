package com.telbelix.view.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.map.MapActivity;
import com.utils.HttpType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 25: with no server answer the car-life page is built from assets/circle/carlife.json. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarLifeActivityTest {

    @Test
    public void withoutTheServerTheBundledMenuShowsAndNavigationOpensTheMap() throws Exception {
        HttpType.HttpUrl.HttpUrl = "http://127.0.0.1:9"; // nothing listens there
        StorageHelper.hasCircleInit = false;
        CarLifeActivity activity = Robolectric.buildActivity(CarLifeActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        LinearLayout firstGroup = activity.findViewById(R.id.linear_carlife1);
        long end = System.currentTimeMillis() + 10000;
        while (firstGroup.getVisibility() != View.VISIBLE) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no car-life menu");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        assertEquals("车生活", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals("出行服务", ((TextView) activity.findViewById(R.id.text_carlife_title)).getText().toString());
        LinearLayout navigation = (LinearLayout) firstGroup.getChildAt(0);
        assertEquals("油站导航", ((TextView) navigation.getChildAt(1)).getText().toString());
        assertTrue(((TextView) activity.findViewById(21)).getText().toString().contains("爱车养护"));

        navigation.performClick();
        assertEquals(MapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
