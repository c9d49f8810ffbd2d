/*
 * Builds LocalWebViewActivity with fromPage 0 through Robolectric under a plain Application, with
 * no AppDriver. It then calls the WebChromeClient the activity set on its web view directly, to
 * check that the progress bar follows the reported progress.
 */
package com.telbelix.view.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The agreement page sets its own WebChromeClient; the loading bar still follows the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalWebViewActivityTest {

    @Test
    public void theLoadingBarFollowsThePageAndHidesWhenLoaded() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LocalWebViewActivity.class).putExtra("fromPage", 0);
        LocalWebViewActivity activity = Robolectric.buildActivity(LocalWebViewActivity.class, start).setup().get();
        WebView web = activity.findViewById(R.id.web_user_sign);
        // The progress bar is the web view's first child.
        ProgressBar bar = (ProgressBar) web.getChildAt(0);

        // At 40 the bar shows 40 and stays visible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // At 100 the page has loaded, so the bar is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
