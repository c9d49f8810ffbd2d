/*
 * Runs a phone-number registration screen that sends user input to an IUserRegisterContract
 * presenter and shows the presenter's outcomes as dialogs. Click handling goes through one
 * id-based dispatcher. It checks the field lengths and both agreement checkboxes locally, then
 * calls presenter.sendSms2 or presenter.register2; the presenter answers through the view
 * callbacks such as onSendSmsSuccess, onRegisterError or onLoginSuccess. A timestamp key ties the
 * picture captcha image to the SMS request, and a 60-second countdown locks the SMS button after a
 * send succeeds. Scanning a referrer QR code first needs camera and storage permissions, and an
 * 11-character scan result fills the referrer field.
 */
package com.telbelix.view.userlogin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.bean.UserRegisterBean2;
import com.telbelix.contrac.IUserRegisterContract;
import com.telbelix.presenter.UserRegisterPresenter;
import com.telbelix.view.webview.LocalWebViewActivity;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.utils.HttpType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the view side of the register contract: the presenter built in init calls the error,
 * success and progress methods below, and getAttachActivity/getContext give it this activity.
 */
public class UserRegisterActivity2 extends AppCompatActivity implements IUserRegisterContract.IUserRegisterView {


    /**
     * Created in init and detached in onDestroy; every send, register and scan action goes through
     * it.
     */
    IUserRegisterContract.IUserRegisterPresenter presenter;
    RelativeLayout relative_container;
    TypefaceTextView btn_registerBack;
    EditText edit_phoneNo;
    EditText edit_verifyCode;
    Button btn_getVerfyCode;
    AppCompatCheckBox check_registersign;
    AppCompatCheckBox check_registersign2;
    TextView text_readsign;
    TextView text_readsign2;
    TextView text_registersign;
    TextView text_registersign2;
    Button btn_register;
    //图片验证码输入框
    EditText edit_pictureCode;
    //图片验证码
    ImageView image_pictureCode;
    //切换注册方式按钮
    LinearLayout linear_userregister_exchange;
    //推荐人手机号
    EditText edit_recomander;
    //二维码扫描
    TypefaceTextView type_er_scan;
    //图片验证码刷新按钮
    TypefaceTextView type_picture_refresh;
    //验证使用的key
    String imgKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register2);
        // The key must be set before initView runs, because initView builds the first captcha
        // image URL from it. It is the current time in milliseconds as a decimal string.
        imgKey  = String.valueOf(System.currentTimeMillis());
        init();
        initView();
    }

    //扫码所需权限
    String [] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};



    /**
     * Must run before initView and before any presenter callback, because showProgress and
     * hideProgress use window without a null check.
     */
    private void init(){
        presenter = new UserRegisterPresenter(this);
        this.window  = new LoadingPopWindow(this);

    }

    private void initView(){
        relative_container  = (RelativeLayout) findViewById(R.id.relative_container);
        btn_registerBack  = (TypefaceTextView) findViewById(R.id.btn_registerBack);
        edit_phoneNo  = (EditText) findViewById(R.id.edit_phoneNo);
        edit_verifyCode  = (EditText) findViewById(R.id.edit_verifyCode);
        btn_getVerfyCode  = (Button) findViewById(R.id.btn_getVerfyCode);
        check_registersign  = (AppCompatCheckBox) findViewById(R.id.check_registersign);
        check_registersign2  = (AppCompatCheckBox) findViewById(R.id.check_registersign2);
        text_readsign  = (TextView) findViewById(R.id.text_readsign);
        text_readsign2  = (TextView) findViewById(R.id.text_readsign2);
        text_registersign  = (TextView) findViewById(R.id.text_registersign);
        text_registersign2  = (TextView) findViewById(R.id.text_registersign2);
        btn_register = (Button) findViewById(R.id.btn_register);
        edit_pictureCode = (EditText) findViewById(R.id.edit_pictureCode);
        image_pictureCode = (ImageView) findViewById(R.id.image_pictureCode);
        linear_userregister_exchange = (LinearLayout) findViewById(R.id.linear_userregister_exchange);
        edit_recomander = (EditText) findViewById(R.id.edit_recomander);
        type_er_scan = (TypefaceTextView) findViewById(R.id.type_er_scan);
        type_picture_refresh = (TypefaceTextView) findViewById(R.id.type_picture_refresh);

        // Every view gets its own ViewClickListener instance, but onClick switches only on the
        // view id, so all instances behave the same.
        btn_registerBack.setOnClickListener(new ViewClickListener());
        btn_getVerfyCode.setOnClickListener(new ViewClickListener());
        btn_register.setOnClickListener(new ViewClickListener());
        text_readsign.setOnClickListener(new ViewClickListener());
        text_readsign2.setOnClickListener(new ViewClickListener());
        image_pictureCode.setOnClickListener(new ViewClickListener());
        type_picture_refresh.setOnClickListener(new ViewClickListener());
        text_registersign.setOnClickListener(new ViewClickListener());
        text_registersign2.setOnClickListener(new ViewClickListener());
        linear_userregister_exchange.setOnClickListener(new ViewClickListener());
        type_er_scan.setOnClickListener(new ViewClickListener());

        // Fetches the first captcha image for the key made in onCreate. The same key is later sent
        // with sendSms2, so the picture code the user types is checked against this image.
        loadImageByGlide(HttpType.HttpUrl.HttpUrl+"/csp_rest/restful/getImgCode?imgKey="+imgKey,image_pictureCode);

    }

    /**
     * Set to null in onDestroy after release; fromPage treats null the same as a window that is
     * not showing.
     */
    LoadingPopWindow window;
    /**
     * Stays null until the first successful SMS send, which is why onDestroy checks it before
     * cancelling.
     */
    ButtonCountDown buttonCountDown;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back press goes through fromPage, so it does nothing while the loading window is
        // showing.
        fromPage();
    }

    @Override
    protected void onDestroy() {
        //隐藏对话框
        if (null != window && window.isExist()) {
            // Hides the window before releasing it, then drops the reference so fromPage and other
            // callers see it as gone.
            window.hide();
            window.release();
            window = null;
        }
        // Cancelling stops any further onTick or onFinish calls that would write to
        // btn_getVerfyCode after the activity is destroyed. After that the presenter is detached,
        // and super.onDestroy runs last.
        if (null != buttonCountDown) {
            buttonCountDown.cancel();
        }
        //解除依赖关系
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Lets the presenter replace the captcha image with a URL it chooses; it goes through the same
     * uncached Glide load as a manual refresh.
     */
    @Override
    public void refreshPictureCode(String pictureCodeUrl) {
        loadImageByGlide(pictureCodeUrl,image_pictureCode);
    }

    /**
     * Turns off both the disk and memory caches, so every call downloads the image again even if
     * the URL is unchanged. On a failed load the view shows img_error2 instead of keeping an old
     * captcha.
     */
    private void loadImageByGlide(String url,ImageView image){
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .error(R.drawable.img_error2)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(image);
    }

    /**
     * Disables the root container while the loading window shows over it, so the screen ignores
     * input until hideProgress re-enables it.
     */
    @Override
    public void showProgress() {
        relative_container.setEnabled(false);
        window.show(relative_container);

    }

    /**
     * Undoes showProgress in reverse order: it hides the window first, then re-enables the
     * container.
     */
    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    /**
     * Finishes only when no loading window exists (null or isExist() false). Both the back button
     * and btn_registerBack go through here, so leaving is blocked while a request is in progress.
     */
    @Override
    public void fromPage() {
        if(null==window||!window.isExist()) {
            finish();
        }
    }

    /**
     * Shown when the SMS button is pressed with a picture code that is not exactly 4 characters
     * long. The dialog is cancelable and has a single button that dismisses it.
     */
    @Override
    public void nameError() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("校验码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Used by both the SMS and register buttons when the phone field length is not exactly 11
     * characters. Only the length is checked, so 11 letters would pass.
     */
    @Override
    public void phoneError() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("请输入11位手机号");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();

    }

    /**
     * Shown from the register button when the SMS code field holds fewer than 6 characters.
     */
    @Override
    public void codeError() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.dismiss();
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("验证码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();

    }

    /**
     * Shown from the register button when the picture code holds fewer than 4 characters; it shows
     * the same text as nameError.
     */
    @Override
    public void pwdError() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.dismiss();
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("校验码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();

    }

    @Override
    public void pwdAgainError() {

    }

    /**
     * Posts a MessageEvent with id 0 and isLogin and fromRegister both set to true on the default
     * EventBus, so any subscriber can react to the new login. After that the screen closes.
     */
    @Override
    public void toPage() {
        Bundle bundle  = new Bundle();
        bundle.putBoolean("isLogin",true);
        bundle.putBoolean("fromRegister",true);
        // The event is posted before finish(), so subscribers get it while this activity is still
        // alive.
        EventBus.getDefault().post(new MessageEvent(0, bundle));
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("realName", StorageHelper.realName);
        b.putString("mobile",edit_phoneNo.getText().toString());
        b.putString("promoter", "");
        finish();
    }

    @Override
    public void onLoginError() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("登录失败,请检查用户名或密码是否正确");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();

    }

    /**
     * Sets result code 1 before toPage calls finish, so the result reaches whichever activity
     * started this one for a result.
     */
    @Override
    public void onLoginSuccess(JSONObject jsonObject) {
        setResult(1);
        toPage();
    }

    /**
     * Starts a 60,000 ms countdown that ticks every 1,000 ms. The button stays disabled only while
     * the timer runs, so a new code can be asked for once it finishes.
     */
    @Override
    public void onSendSmsSuccess(String mag) {
        buttonCountDown = new ButtonCountDown(60 * 1000, 1000);
        buttonCountDown.start();
    }
    /**
     * Shows the presenter's own message rather than fixed text, so the user sees the reason the
     * send failed.
     */
    @Override
    public void onSendSmsError(String mag) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content(mag);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();

    }

    /**
     * Closes itself 2000 ms after it is shown, and the user can still dismiss it earlier with the
     * button. It does not leave the screen; leaving happens through onLoginSuccess and toPage.
     */
    @Override
    public void onRegisterSuccess(String mag) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.content("注册成功");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Like onSendSmsError, the dialog text comes from the presenter's message.
     */
    @Override
    public void onRegisterError(String mag) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content(mag);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Shown when the first agreement checkbox is not checked. The register button checks this only
     * after the phone, SMS code and picture code checks pass.
     */
    @Override
    public void signCheckError() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("请先阅读并同意协议");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Checked last of all, after the first agreement; registration goes ahead only when both boxes
     * are checked.
     */
    @Override
    public void signCheckError2() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("请先阅读并同意《告客户书》");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void recomderError() {

    }

    /**
     * Shown for communication failures, as opposed to the validation errors above.
     */
    @Override
    public void onError() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.dismiss();
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content("通信失败,请检查网络");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Both getters return this activity. The presenter uses them, and the scan branch uses
     * getContext for its permission checks.
     */
    @Override
    public Activity getAttachActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Each tick disables the SMS button and shows the whole seconds left. When the timer finishes,
     * the button is enabled again with its default label.
     */
    class ButtonCountDown extends CountDownTimer {

        public ButtonCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division drops the fraction: 42,500 ms left shows as "42秒". Because of the check
         * order, the shown number never rises above 60.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            btn_getVerfyCode.setEnabled(false);
            btn_getVerfyCode.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        /**
         * Restores the button so the user can ask for another SMS code.
         */
        @Override
        public void onFinish() {
            btn_getVerfyCode.setEnabled(true);
            btn_getVerfyCode.setText("获取验证码");
        }
    }

    /**
     * Sends each click by view id. Every validation branch stops at the first failed check and
     * shows only that check's dialog.
     */
    class ViewClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //获取验证码按钮
                case R.id.btn_getVerfyCode:
                    // The SMS request needs an exact 11-character phone and an exact 4-character
                    // picture code. The register button below uses looser at-least checks for the
                    // codes.
                    if(edit_phoneNo.getText().length()!=11){
                        phoneError();
                    }
                    else if(edit_pictureCode.getText().length()!=4){
                        nameError();
                    }
                    else{
                        // Sends the current imgKey together with the typed picture code. If the
                        // user refreshed the image, the new key goes with it.
                        presenter.sendSms2(edit_phoneNo.getText().toString(),edit_pictureCode.getText().toString(),imgKey);
                    }
                    break;
                //阅读并同意协议
                case R.id.text_readsign:
                    // Tapping the "read and agree" text flips the matching checkbox, so the text
                    // works as a larger tap target.
                    check_registersign.setChecked(!check_registersign.isChecked());
                    break;
                //阅读并同意告户书
                case R.id.text_readsign2:
                    check_registersign2.setChecked(!check_registersign2.isChecked());
                    break;
                //注册按钮
                case R.id.btn_register:
                    // Checks run in this order: phone length 11, SMS code at least 6, picture code
                    // at least 4, first agreement, second agreement. For example, a 6-digit SMS
                    // code with a 3-character picture code stops at pwdError.
                    if(edit_phoneNo.getText().length()!=11){
                        phoneError();
                    }
                    else if(edit_verifyCode.getText().length()<6){
                        codeError();
                    }
                    else if(edit_pictureCode.getText().length()<4){
                        pwdError();
                    }else if(!check_registersign.isChecked()){
                        signCheckError();
                    }
                    else if(!check_registersign2.isChecked()){
                        signCheckError2();
                    }else{
                        // Fills the request bean from the form; the promoter field comes from
                        // manual input or from a QR scan.
                        UserRegisterBean2 bean = new UserRegisterBean2();
                        bean.setOpeType("0");
                        bean.setAcctType("1");
                        // The referrer field is optional and is not checked here, so it may be an
                        // empty string.
                        bean.setPromoter(edit_recomander.getText().toString());
                        bean.setPhoneNo(edit_phoneNo.getText().toString());
                        bean.setValidCode(edit_pictureCode.getText().toString());
                        bean.setSmsValidCode(edit_verifyCode.getText().toString());

                        // When the screen was opened with an "openId" extra, it copies both openId
                        // and thirdType into the bean. Without extras, or without that key,
                        // neither is set.
                        Bundle bundle = getIntent().getExtras();
                        if(null!=bundle){
                            if(bundle.containsKey("openId")){
                                bean.setOpenId(bundle.getString("openId"));
                                bean.setThirdType(bundle.getString("thirdType"));
                            }
                        }
                        // Only this call reaches the server for registration. Every outcome comes
                        // back through the view callbacks.
                        presenter.register2(bean);
                    }
                    break;
                case R.id.btn_registerBack:
                    fromPage();
                    break;
                //点击图片
                case R.id.image_pictureCode:
                case R.id.type_picture_refresh:
                    // Tapping the image or the refresh icon makes a new key, so the new image URL
                    // differs. The next sendSms2 then sends this key and not the old one.
                    imgKey = String.valueOf(System.currentTimeMillis());
                    loadImageByGlide(HttpType.HttpUrl.HttpUrl+"/csp_rest/restful/getImgCode?imgKey="+imgKey,image_pictureCode);
                    break;
                // Opens UserRegisterActivity in place of this screen. Calling finish() keeps this
                // screen from staying in the back stack under it.
                case R.id.linear_userregister_exchange:
                    Intent intent = new Intent();
                    intent.setClass(UserRegisterActivity2.this, UserRegisterActivity.class);
                    UserRegisterActivity2.this.startActivity(intent);
                    finish();
                    break;
                // Opens LocalWebViewActivity with fromPage set to 0. The second agreement link
                // below differs only in sending fromPage 3.
                case R.id.text_registersign:
                    Intent agreementIntent = new Intent(UserRegisterActivity2.this, LocalWebViewActivity.class);
                    Bundle agreement = new Bundle();
                    agreement.putInt("fromPage", 0);
                    agreementIntent.putExtras(agreement);
                    UserRegisterActivity2.this.startActivity(agreementIntent);
                    break;
                case R.id.text_registersign2:
                    Intent agreementIntent2 = new Intent(UserRegisterActivity2.this, LocalWebViewActivity.class);
                    Bundle agreement2 = new Bundle();
                    agreement2.putInt("fromPage", 3);
                    agreementIntent2.putExtras(agreement2);
                    UserRegisterActivity2.this.startActivity(agreementIntent2);
                    break;
                // 扫描推荐人二维码
                case R.id.type_er_scan:
                    // The permissions array order (camera, write storage, read storage) matters
                    // here and in onRequestPermissionsResult, where the results are read by the
                    // same indexes 0 to 2.
                    if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) ==
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[1]) ==
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[2]) ==
                            PackageManager.PERMISSION_GRANTED){
                        presenter.handleScanCode();
                    }else {
                        //android 6.0 及以上动态申请权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Runtime requests exist only from API 23 up; on older versions this
                            // branch does nothing. Request code 100 is the one
                            // onRequestPermissionsResult looks for.
                            requestPermissions(permissions, 100);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 权限是否同意回调
     * @param requestCode
     * @param permissions 系统默认的权限访问字符串
     * @param grantResults 允许结果 返回0 表示已授予
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on request code 100. It also needs at least three results, because an empty or
        // short grantResults array would make the index reads below throw.
        if (requestCode == 100 && grantResults.length >= 3){
            // If all three are granted, scanning starts at once and the user does not have to tap
            // again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    &&  grantResults[1] == PackageManager.PERMISSION_GRANTED
                    &&  grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                presenter.handleScanCode();
            }else {
                // The camera result adds the camera hint, and a denied storage permission (write or
                // read) adds the storage hint. Granted ones stay as empty strings, which
                // openSettingAction skips.
                String storageHint = "";
                String cameraHint = "";
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    cameraHint = "";
                }else{
                    cameraHint = getString(R.string.permission_camera_hint);
                }

                if (grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED){
                    storageHint = "";
                }else {
                    storageHint = getString(R.string.permission_write_external_hint);
                }
                // Gets at least one non-empty hint, because this branch runs only when a
                // permission was denied.
                openSettingAction(cameraHint, storageHint);

            }
        }
    }
    /**
     * 打开系统设置
     */
    private void openSettingAction(String ...msg){
        // Joins the non-empty hints, each followed by "、", then cuts off the last character before
        // showing them.
        String toastMsg = "";
        for (String str : msg){
            // Skips the empty strings, so only denied permissions are named.
            if(!str.equals(""))
                toastMsg += str+"、";
        }
        // For example, if only the camera hint is set, toastMsg is that hint plus "、"; subSequence
        // removes the trailing "、", and the message reads "当前无" + hint + ",请先开启权限".
        new AlertDialog.Builder(UserRegisterActivity2.this).setMessage("当前无"+ (toastMsg.subSequence(0, toastMsg.length()-1))+",请先开启权限")
                .setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens this app's detail page in system settings, using the package: URI
                        // built from getPackageName().
                        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(mIntent);
                    }
                })
                .setNegativeButton("取消",null)
                .create()
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that do not belong to the scanner, and
        // those are passed on to super. A non-null result whose contents are null means the scan
        // was cancelled.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // handle scan result
            if (scanResult.getContents() == null) {
                Log.i("", "ErScan Canceled");
            } else {
                // Only an 11-character scan result is written into the referrer field; any other
                // length goes to recomderError and the field is left as it was.
                if (scanResult.getContents().length() != 11) {
                    recomderError();
                }else {
                    edit_recomander.setText(scanResult.getContents());

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
