/*
 * Splash screen that shows the app version and, after two seconds, opens the login screen and
 * closes itself.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.AppUtils;

public class StartupActivity extends MyBaseActivity {
    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread where starting an
     * activity is allowed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLaunchLogin = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(StartupActivity.this, EWalletLoginActivity.class));
            // Finishing the splash means Back from the login screen does not return here.
            StartupActivity.this.finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_up;
    }

    @Override
    public void initView() {
        TextView tv_version_name = findViewById(R.id.tv_version_name);
        tv_version_name.setText("内测版本："+ AppUtils.getVersionName(this));
    }

    @Override
    public void initData() {

         // Waits 2 seconds via a delayed post so the splash shows without blocking the UI
         // thread; the next screen is then started on the UI thread.
         mHandler.postDelayed(mLaunchLogin, 2000);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending launch, so leaving the splash within the two seconds does not open the
        // login screen later.
        mHandler.removeCallbacks(mLaunchLogin);
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View v) {

    }
}
