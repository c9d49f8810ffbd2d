/*
 * Shows a full-screen splash advertisement for five seconds, then opens the main screen. The image
 * path, link and title come from the launching intent, and that same intent, with its target class
 * changed, starts the next activity so its extras pass through. CountDown updates the seconds
 * label and moves on when time runs out. MyClickListener cancels the timer and either opens the ad
 * link in a web view or skips to the main screen. onDestroy cancels the timer and recycles the ad
 * bitmap.
 */
package com.telbelix.view.welcome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.webview.ShopWebViewActivity;

public class AdActivity extends Activity {
    /**
     * Filled in init from the intent extras imgFile, webUrl and webTitle.
     */
    String imageFile,webUrl,webTitle;
    TextView text_circle_count;
    ImageView image_ad;
    CountDown countDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_splashscreen);
        this.text_circle_count = (TextView) this.findViewById(R.id.text_circle_count);
        this.image_ad = (ImageView) this.findViewById(R.id.image_ad);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AndroidBug5497Workaround.assistActivity(this);
        init();
    }

    private void init() {
        this.imageFile = getIntent().getStringExtra("imgFile");
        this.webUrl = getIntent().getStringExtra("webUrl");
        this.webTitle = getIntent().getStringExtra("webTitle");
        // decodeFile returns null for a missing or unreadable file, which leaves the image empty
        // while the countdown still runs.
        Bitmap bimap = BitmapFactory.decodeFile(imageFile);
        image_ad.setImageBitmap(bimap);
        // Ticks every 800 ms over 5000 ms, a step shorter than one second, so each whole-second
        // label is refreshed at least once; a tick with 4200 ms left shows 4s.
        countDown = new CountDown(5000,800);
        text_circle_count.setOnClickListener(new MyClickListener());
        image_ad.setOnClickListener(new MyClickListener());
        countDown.start();
    }

    @Override
    public void onCreate( final Bundle savedInstanceState, final PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * 不允许回退
     */
    @Override
    public  void onBackPressed()
    {
    }
    /**
     * 不保存实例状态
     */
    @Override
    protected  void  onSaveInstanceState ( Bundle outState) {
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer stops a pending onFinish from starting the main screen after this
        // activity is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        // 释放ImageView中引用的图片资源
        this.releaseImageViewResource(this.image_ad);
        System.gc();
        super.onDestroy();
    }

    /**
     * 释放ImageView中图片资源
     * @param imageView 要释放的ImageView
     */
    private void releaseImageViewResource(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        // Only a BitmapDrawable whose bitmap exists and is not yet recycled is recycled.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            text_circle_count.setText(String.valueOf(millisUntilFinished/1000) + "s") ;
        }

        @Override
        public void onFinish() {
            Intent intent=AdActivity.this.getIntent();
            intent.setClass(AdActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The timer is cancelled first so that it cannot also open the main screen after a
            // click.
            countDown.cancel();
            Intent intent = AdActivity.this.getIntent();
            switch (v.getId()) {
                case R.id.image_ad:
                    Bundle b = new Bundle();
                    b.putInt("id", 6);
                    // A missing title, or the literal text null, becomes an empty title.
                    b.putString("title", webTitle!=null&&!webTitle.equals("null")? webTitle:"");
                    if(StorageHelper.isLogin){
                        // When logged in, acctNo is appended after & if the link already has a
                        // query and after ? otherwise, so a link ending in ?a=1 becomes
                        // ?a=1&acctNo=… .
                        b.putString("url", webUrl + (webUrl != null && webUrl.contains("?") ? "&" : "?") + "acctNo=" + StorageHelper.acctNo);
                    }else{
                        b.putString("url", webUrl);
                    }
                    b.putBoolean("openMain", true);
                    intent.putExtras(b);
                    intent.setClass(AdActivity.this, ShopWebViewActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.text_circle_count:
                    intent.setClass(AdActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

    }

}
