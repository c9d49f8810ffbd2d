/*
 * Links a third-party sign-in to a phone number. The screen shows the third-party avatar from the
 * launching intent, a picture captcha fetched by a timestamp key, and fields for the phone number,
 * captcha and SMS code. Clicks are checked locally for length and then passed to the presenter
 * (sendSms2, bind), which is given this activity as its view. The view methods below show progress
 * and one-button dialogs, start the 60-second resend countdown, or post a login event and finish.
 * imgKey is the state shared between the captcha image and the SMS request, and the loading popup
 * decides whether leaving the screen is allowed.
 */
package com.telbelix.view.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.contrac.IUserRegisterContract;
import com.telbelix.presenter.UserRegisterPresenter;
import com.telbelix.view.webview.LocalWebViewActivity;
import com.ui.CircleImageView;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.utils.HttpType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the register contract's view; pwdError, pwdAgainError and recomderError do nothing on
 * this screen, and the other error callbacks each build their own dialog.
 */
public class UserBindActivity extends AppCompatActivity implements IUserRegisterContract.IUserRegisterView {

    RelativeLayout relative_container;
    CircleImageView image_user;//第三方头像
    TypefaceTextView btn_registerBack;
    EditText edit_phoneNo;//手机号码
    EditText edit_verifyCode;//验证码
    TextView btn_getVerfyCode;//获取验证码
    AppCompatCheckBox check_registersign;//是否同意
    TextView text_readsign;//阅读并同意
    TextView text_registersign;//跳转到协议
    Button btn_bind;//绑定
    //图形验证码
    EditText edit_pictureCode;
    ImageView image_pictureCode;
    TypefaceTextView type_picture_refresh;
    /**
     * Timestamp string naming the captcha currently shown; it is both the image URL's query value
     * and the third argument of sendSms2, so the two must always be changed together.
     */
    String imgKey;


    /**
     * Created in init with this view and detached in onDestroy; every network action from the
     * click handler goes through it.
     */
    IUserRegisterContract.IUserRegisterPresenter presenter;
    /**
     * Loading popup shown by showProgress; onDestroy releases it and sets it to null, which
     * fromPage treats the same as "not showing".
     */
    LoadingPopWindow window;
    /**
     * Null until the first successful SMS send; onSendSmsSuccess cancels any previous timer first,
     * so at most one runs at a time.
     */
    CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bind);
        // Set before initView, because initView builds the first captcha URL from this key.
        imgKey=String.valueOf(System.currentTimeMillis());
        // init runs before initView so the presenter and popup already exist when any click
        // listener can fire.
        init();
        initView();

    }

    private void init() {
        presenter = new UserRegisterPresenter(this);
        window = new LoadingPopWindow(this);
    }

    private void initView() {
        relative_container = findViewById(R.id.relative_container);
        btn_registerBack = findViewById(R.id.btn_registerBack);
        edit_phoneNo = findViewById(R.id.edit_phoneNo);
        edit_verifyCode = findViewById(R.id.edit_verifyCode);
        btn_getVerfyCode = findViewById(R.id.btn_getVerfyCode);
        check_registersign = findViewById(R.id.check_registersign);
        text_readsign = findViewById(R.id.text_readsign);
        text_registersign = findViewById(R.id.text_registersign);
        btn_bind = findViewById(R.id.btn_bind);

        image_user=findViewById(R.id.image_user);
        //图形验证码
        edit_pictureCode = findViewById(R.id.edit_pictureCode);
        image_pictureCode = findViewById(R.id.image_pictureCode);
        type_picture_refresh=findViewById(R.id.type_picture_refresh);

        // Each view gets its own listener instance; the listener holds no state, so all instances
        // behave the same and dispatch only on the clicked view's id.
        btn_registerBack.setOnClickListener(new onClickListener());
        btn_getVerfyCode.setOnClickListener(new onClickListener());
        text_readsign.setOnClickListener(new onClickListener());
        text_registersign.setOnClickListener(new onClickListener());
        btn_bind.setOnClickListener(new onClickListener());
        image_pictureCode.setOnClickListener(new onClickListener());
        type_picture_refresh.setOnClickListener(new onClickListener());

        //加载图片
        loadImageByGlide(getIntent().getExtras().getString("url"),image_user);
        //加载验证码图片，注意清除缓存
        loadImageByGlide(HttpType.HttpUrl.HttpUrl+"/csp_rest/restful/getImgCode?imgKey="+imgKey, image_pictureCode);
    }

    /**
     * Click dispatcher for all seven clickable views, switching on the view id.
     */
    class onClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bind:
                    //绑定手机
                    if (edit_phoneNo.getText().length() != 11) {
                        phoneError();
                    } else if (edit_pictureCode.getText().length() != 4) {
                        // nameError is used here for the picture code; its dialog text is about
                        // the check code.
                        nameError();
                    } else if (edit_verifyCode.getText().length() != 6) {
                        codeError();
                    } else if (!check_registersign.isChecked()) {
                        signCheckError();
                    } else {
                        // openId and thirdType are the third-party identity from the launching
                        // intent, sent along with the three typed values.
                        Bundle userInfo=getIntent().getExtras();
                        String openId=userInfo.getString("openId");
                        String thirdType=userInfo.getString("thirdType");
                        presenter.bind(edit_phoneNo.getText().toString(),
                                edit_pictureCode.getText().toString(),
                                edit_verifyCode.getText().toString(),
                                openId,
                                thirdType);
                    }
                    break;
                case R.id.btn_getVerfyCode:
                    //发送短信
                    if (edit_phoneNo.getText().length() != 11) {
                        phoneError();
                    } else if (edit_pictureCode.getText().length() != 4) {
                        nameError();
                    } else {
                        // imgKey is passed so the entered picture code is matched against the
                        // image generated under that key.
                        presenter.sendSms2(edit_phoneNo.getText().toString(),edit_pictureCode.getText().toString(),imgKey);
                    }
                    break;
                case R.id.btn_registerBack:
                    //返回上一级，退出
                    fromPage();
                    break;
                case R.id.text_readsign:
                    //选中协议
                    check_registersign.setChecked(!check_registersign.isChecked());
                    break;
                case R.id.text_registersign:
                    //跳转到协议
                    Intent intent=new Intent(UserBindActivity.this,LocalWebViewActivity.class);
                    Bundle bundle=new Bundle();
                    // Opens the local web page with fromPage set to 0; this screen does not wait
                    // for a result from it.
                    bundle.putInt("fromPage",0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // Falls through: the refresh icon and the captcha image share the same refresh
                // code.
                case R.id.type_picture_refresh:
                case R.id.image_pictureCode:
                    //点击图片验证码，刷新图片
                    imgKey=String.valueOf(System.currentTimeMillis());
                    loadImageByGlide(HttpType.HttpUrl.HttpUrl+"/csp_rest/restful/getImgCode?imgKey="+imgKey, image_pictureCode);
                    break;
            }
        }
    }

    private void loadImageByGlide(String url, ImageView view) {
        // Both the disk cache and the memory cache are skipped, so every call goes to the network;
        // this covers the avatar as well as the captcha.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .dontAnimate()
                .skipMemoryCache(true)
                .into(view);

    }

    @Override
    protected void onDestroy() {
        // The popup is hidden and released only if it still exists, then dropped so fromPage sees
        // null.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        if (countDown != null) {
            // Cancelling stops onTick and onFinish from touching the button after the activity is
            // gone.
            countDown.cancel();
            countDown = null;
        }
        // Detaches the view from the presenter before the activity finishes tearing down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as the back button on screen: it is ignored while the loading
        // popup is showing.
        fromPage();
    }
    //刷新图形验证码
    @Override
    public void refreshPictureCode(String url) {
        // Loads the URL given by the presenter with the same uncached settings; imgKey is not
        // changed here.
        loadImageByGlide(url,image_pictureCode);
    }

    @Override
    public void showProgress() {
        // The container is disabled while the popup is shown, and hideProgress turns it back on in
        // the reverse order.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void fromPage() {
        // Finishes when there is no popup, including after onDestroy has set it to null, or when
        // the popup is not showing.
        if (window == null || !window.isExist()) {
            finish();
        }
    }

    @Override
    public void toPage() {
        //返回结果,结束当前登录页面
        setResult(1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", true);
        EventBus.getDefault().post(new MessageEvent(0, bundle));
        finish();
    }
    @Override
    public void onLoginError() {

        // Every dialog in this class follows this pattern: cancelable by back or an outside touch,
        // a black title, one button that dismisses it, and centered content. Only the message and,
        // in onRegisterSuccess, auto-dismiss differ.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // The message is fixed and does not depend on why the login failed.
        dialog.content("登录失败,请检查用户名或密码是否正确");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onLoginSuccess(JSONObject jsonObject) {
        // The response JSON is not read here; success goes straight to toPage.
        toPage();
    }

    @Override
    public void onSendSmsSuccess(String randStr) {//发送短信验证码
        // randStr is not used; any running countdown is cancelled so two timers never write to the
        // button.
        if (countDown != null) {
            countDown.cancel();
        }
        // 60000 ms total with a tick every 1000 ms, so the button stays disabled for about a
        // minute.
        countDown = new ButtonCountDown(60000, 1000).start();
    }

    @Override
    public void onSendSmsError(String errorMessage) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // Shows the presenter-supplied message as it is, unlike the fixed-text dialogs.
        dialog.content(errorMessage);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }



    @Override
    public void onRegisterSuccess(String msg) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        // This dialog closes by itself after 2000 ms; its dismiss listener does nothing, so the
        // screen stays open after registering.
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

    @Override
    public void onRegisterError(String msg) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // Shows the presenter-supplied registration error text as it is.
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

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
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // The text is about an empty value, but it is also shown for a non-empty code with the
        // wrong length, since the caller checks length 4.
        dialog.content("校验码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void pwdError() {

    }

    @Override
    public void pwdAgainError() {

    }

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
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // Shown by both the bind and SMS handlers when the phone text is not exactly 11
        // characters.
        dialog.content("请输入11位手机号");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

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
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // Shown when the SMS code is not exactly 6 characters, not only when it is empty.
        dialog.content("验证码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void recomderError() {

    }

    @Override
    public void signCheckError() {
        //提示勾选协议
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.dismiss();
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // Shown when every field passes its length check but the agreement box is unticked.
        dialog.content("请先阅读并同意协议");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Not called from this class's click handler.
     */
    @Override
    public void signCheckError2() {
        //提示勾选告客户书
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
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
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        // Fixed network-failure message; no retry is offered.
        dialog.content("通信失败,请检查网络");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public Activity getAttachActivity() {
        // Both accessors return this activity, giving the presenter what it needs for dialogs,
        // start-ups and resources.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Timer that locks the send-code button and shows the remaining seconds; callbacks arrive on
     * the thread that started it.
     */
    class ButtonCountDown extends CountDownTimer {

        public ButtonCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_getVerfyCode.setEnabled(false);
            // Integer division rounds down, so for example 45999 ms left shows "45秒".
            btn_getVerfyCode.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the full 60 seconds have passed.
            btn_getVerfyCode.setEnabled(true);
            btn_getVerfyCode.setText("发送验证码");
        }
    }
}
