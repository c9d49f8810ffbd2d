/*
 * WebView with a horizontal progress bar drawn along its top edge while a page loads. Every
 * WebChromeClient passed to setWebChromeClient, including the default one set at construction, is
 * wrapped so the bar tracks load progress. Only progress, icon and geolocation-prompt calls are
 * forwarded on to the given client.
 */
package com.ui.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanvaria.chongqingapp902978.R;

/**
 * WebView with a thin loading bar along its top edge, shown while a page loads. A page's own
 * WebChromeClient is wrapped by one that moves the bar and hands it the calls the pages here take.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressbar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's horizontal progress style draws a thin determinate bar, filled from 0 to
        // 100 by onProgressChanged.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's absolute-position layout params place the bar at x 0, y 0, full width, with
        // its height taken from the app_web_progress_height dimension.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.app_web_progress_height), 0, 0));
        addView(progressbar);
        // Going through the overriding setter installs the wrapper at construction, so the bar
        // moves even if a page never sets its own client.
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only the three methods overridden below reach client. Every other callback runs the
        // wrapper's inherited WebChromeClient behaviour.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // The bar hides only at exactly 100 and shows again at any lower value, so it
                // reappears when the next page starts loading.
                progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                client.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }
}
