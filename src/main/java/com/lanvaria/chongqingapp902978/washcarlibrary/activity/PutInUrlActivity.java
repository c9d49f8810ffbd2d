/*
 * Lets the user enter a base URL and a phone number, stores the URL in the static
 * Constans.SCANSHOP_BASEURL, and initialises the WashCarManager singleton with a callback that
 * supplies login details. It then opens ScanShopActivity. Nothing happens until both fields are
 * filled.
 */
package com.lanvaria.chongqingapp902978.washcarlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvaria.chongqingapp902978.R;
import com.mellavan.washcarlibary.constans.Constans;
import com.mellavan.washcarlibary.manger.IGetLoginInfoCallback;
import com.mellavan.washcarlibary.manger.WashCarManager;

public class PutInUrlActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_putin_url);

        final EditText et_url = (EditText) findViewById(R.id.et_url);

        final EditText et_phone = (EditText) findViewById(R.id.et_phone);

        Button btn_in = (Button) findViewById(R.id.btn_in);


        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and triggers the
                // toast.
                final String url = et_url.getText().toString().trim();

                final String phone = et_phone.getText().toString().trim();

                // The URL is checked before the phone, so with both empty only the URL prompt
                // shows.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(PutInUrlActivity.this, "请输入网址", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(PutInUrlActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // Set before init and before ScanShopActivity starts. Each press replaces the
                    // previous value.
                    Constans.SCANSHOP_BASEURL = url;
                    // The callback captures the trimmed phone from this click. It returns null for
                    // the password and a fixed string for the user id, and each press calls init
                    // again with a new callback.
                    WashCarManager.getInstance().init(new IGetLoginInfoCallback() {
                                                          @Override
                                                          public String getPhoneNumber() {
                                                              return phone;
                                                          }

                                                          @Override
                                                          public String getMD5UserPwd() {
                                                              return null;
                                                          }

                                                          @Override
                                                          public String getUserId() {
                                                              return "YOUR_USER_ID";
                                                          }
                                                      }
                            , getApplication());
                    // This screen is not finished, so Back from ScanShopActivity returns here to
                    // change the values.
                    startActivity(new Intent(PutInUrlActivity.this, ScanShopActivity.class));
                }
            }
        });
    }
}
