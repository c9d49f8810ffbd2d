package com.lanvaria.chongqingapp902978;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellavan.washcarlibary.constans.Constans;
import com.telbelix.model.MainPageModel;
import com.utils.HttpType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start, under Robolectric: MainApplication is created from the manifest, the launcher activity
 * starts from a launcher intent, and each screen the code opens is shown with its visible texts.
 * The user agrees to the terms when the dialog asks. Servers are not there yet: the host API points
 * at a closed port on this machine, so each request takes the code's own error path.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpType.HttpUrl.HttpUrl = "http://127.0.0.1:9";
        HttpType.HttpUrl.ScanUrl = "http://127.0.0.1:9";
        MainPageModel.WEATHER_URL = "http://127.0.0.1:9/weatherdata/weather.json";
        MainPageModel.WEATHER_URL2 = "http://127.0.0.1:9/weather/weather.json";
        Constans.SCANSHOP_BASEURL = "http://127.0.0.1:9";
        MainActivity.CRASH_HOST = "127.0.0.1";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch);
        for (int step = 0; step < 10 && !(activity instanceof MainActivity); step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print("dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                System.out.println("-> the user taps 同意");
                click(dialog.getWindow().getDecorView(), "同意");
            }
            Intent next = waitForNext(activity);
            if (next == null) {
                break;
            }
            activity = show(next);
        }
        settle(Duration.ofSeconds(2));
        print(activity.getClass().getSimpleName() + " (after the network answered)", activity.getWindow().getDecorView());
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        settle(Duration.ofMillis(500));
        Activity activity = controller.get();
        print(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Lets the main looper run (background replies post to it) until the activity starts another. */
    private static Intent waitForNext(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(Duration.ofMillis(200));
        }
        return null;
    }

    private static void settle(Duration duration) throws InterruptedException {
        for (long t = 0; t < duration.toMillis(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root, "  ");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            System.out.println(indent + (text.length() > 60 ? text.substring(0, 60) + "…" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
