/*
 * Checks how the e-wallet entry screen handles the location permission it asks for, under
 * Robolectric and with no real host. The screen starts with empty user info. Each permission
 * request it launches is answered through answer(), and the test then checks the dialogs and
 * toasts the screen leaves. A denial made while the rationale flag is set brings up an explanatory
 * dialog, and its yes button asks again. A grant then ends in a toast and the screen finishing.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.mellavan.mssclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-wallet entry asks for location through Android and goes on by the user's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransitionActivityTest {
    /**
     * Both location permissions, in the same order as the results array built in answer(); the two
     * arrays must stay the same length.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void aRefusalAsksAgainAndAGrantGoesOn() {
        // The host's user info lacks the system source, so once location is granted the screen says so and closes.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransitionActivity.class).putExtra("thirdinfo", "{}");
        TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class, start).setup().get();

        // The rationale flag for fine location is set before the denial, so that the denial leads
        // to the explanatory dialog checked below.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        Dialog again = ShadowDialog.getLatestDialog();
        // The dialog's message says location permission is needed to serve the user better.
        assertEquals("我们需要获取位置权限，可以更好的为您服务", ((TextView) again.findViewById(R.id.message)).getText().toString());

        again.findViewById(R.id.yes).performClick();
        // Granting on the application as well as in the result lets the screen's own later
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // The toast says no system source was obtained, because the empty user info carries none.
        assertEquals("没有获取到系统来源", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The user answers the permission request the screen made. */
    private static void answer(Activity activity, int result) {
        // The request is taken from the queue of intents started for a result, so each call
        // consumes one pending request; the second call answers the request made again after the
        // yes click.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries the permission names and one code per name, the same code for both,
        // in the form the system's permission request returns them.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", LOCATION)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        // Idling the main looper runs the screen's posted reaction before the caller looks at
        // dialogs or toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
