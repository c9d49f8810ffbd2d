/*
 * Shows an about screen whose phone row places a call to the number shown in text_about_phone. On
 * Android 6.0 and later it first asks for the CALL_PHONE runtime permission when that is missing.
 * The click listener either starts the call at once or requests the permission with code 1.
 * onRequestPermissionsResult then makes the call when the permission is granted, or offers a
 * dialog leading to the app's system settings page when it is denied. The back button and system
 * back both just finish the activity.
 */
package com.telbelix.view.set;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.ui.TypefaceTextView;

public class AboutUsActivity extends Activity {

    RelativeLayout relative_container;
    TypefaceTextView btn_Back;
    LinearLayout linear_about_phone;
    TextView text_about_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_aboutus);
        AndroidBug5497Workaround.assistActivity(this);
        // Must run after setContentView, since every findViewById call in initView looks up views
        // in the inflated setting_aboutus layout.
        initView();
    }

    private void initView() {
        relative_container = (RelativeLayout) findViewById(R.id.relative_container);
        btn_Back = (TypefaceTextView) findViewById(R.id.btn_Back);
        linear_about_phone = (LinearLayout) findViewById(R.id.linear_about_phone);
        text_about_phone = (TextView) findViewById(R.id.text_about_phone);

        // One listener instance serves both views and dispatches on the clicked view's id.
        MyClickListener clickListener = new MyClickListener();
        linear_about_phone.setOnClickListener(clickListener);
        btn_Back.setOnClickListener(clickListener);
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_Back:
                    onBackPressed();
                    break;
                case R.id.linear_about_phone:
                    // Below API 23 the SDK test is false, so the else branch dials directly even
                    // if the check reports the permission as denied; on 23+ a missing permission
                    // triggers the request instead.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // request code 1 is handled in onRequestPermissionsResult
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        // ACTION_CALL places the call without a confirmation screen, using the
                        // view's current text verbatim; for example the text "12345" becomes the
                        // URI tel:12345.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + text_about_phone.getText().toString()));//跳转到拨号界面，同时传递电话号码
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; an empty result array, as delivered for an interrupted
        // request, is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + text_about_phone.getText().toString()));//跳转到拨号界面，同时传递电话号码
                // Re-checks the permission before startActivity and returns silently if it is
                // still not granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            } else {
                openSettingAction();
            }
        }
    }

    /**
     * Builds a two-button dialog: the positive button opens this package's application-details
     * settings page, and the negative button has a null listener, so it only closes the dialog.
     */
    private void openSettingAction() {
        new AlertDialog.Builder(this).setMessage("请先开启权限").setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).create().show();
    }

}
