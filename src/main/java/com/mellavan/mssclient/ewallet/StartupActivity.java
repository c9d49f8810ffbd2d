package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.AppUtils;

public class StartupActivity extends MyBaseActivity {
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

         // Sleeps for 2 seconds on a background thread so the splash shows without blocking the UI
         // thread; the next screen is then started from that thread.
         new Thread(new Runnable() {
             @Override
             public void run() {
                 SystemClock.sleep(2000);
                 startActivity(new Intent(StartupActivity.this, EWalletLoginActivity.class));
                 StartupActivity.this.finish();
             }
         }).start();

    }

    @Override
    public void onClickEvent(View v) {

    }
}
