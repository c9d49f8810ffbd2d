/*
 * Quick login screen using a phone number and SMS code, acting as the view for UserLoginPresenter.
 * Clicks on the layout's buttons call presenter methods such as sendSms, quickLogin and
 * otherLogin, and the presenter answers through the view callbacks, which show a loading popup or
 * a one-button NormalDialog. A WeChat authorisation result arrives through onNewIntent and a QQ
 * result through the IUiListener callbacks, and each is passed on to a presenter login call. The
 * isFromLogin flag is shared by the dialogs, the loading popup and the EventBus subscriber, and
 * while it is true an isLogin event does not close this screen. After a successful login, the
 * launching intent's toPage extra picks the next screen.
 */
package com.telbelix.view.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.contrac.IUserLoginContract;
import com.telbelix.presenter.UserLoginPresenter;
import com.telbelix.view.circle.CircleActivity;
import com.telbelix.view.circle.PhoneRechargeActivity;
import com.telbelix.view.oilcard.OilCardMenuActivity;
import com.telbelix.view.webview.ShopWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 快捷登录主页
 */
public class UserActivity2 extends AppCompatActivity implements
        IUserLoginContract.IUserLoginView,
        IUiListener {
    //声明对象
    IUserLoginContract.IUserLoginPresenter presenter;
    /**
     * Loading popup created in init, shown by showProgress and hidden by hideProgress; onDestroy
     * releases it and sets it to null, after which fromPage treats it as absent.
     */
    LoadingPopWindow window;
    //声明视图
    EditText edit_phoneNo,
            edit_verifyCode;
    /**
     * Also used by ButtonCountDown, which disables it and rewrites its text every second while the
     * countdown runs.
     */
    Button btn_getVerfyCode,//获取验证码
            btn_login;//登录
    LinearLayout linear_userlogin_exchange;//账号登录,跳转到UserActivity
    TextView text_register;//注册;
    TypefaceTextView btn_loginBack;//返回键
    ImageView image_login_qq,//QQ登录
            image_login_wechat;//微信登录
    /**
     * Root container passed to the loading popup as its anchor; it is disabled while the popup
     * shows.
     */
    RelativeLayout relative_container;
    //声明判断是否已经显示窗口
    boolean isFromLogin = false;
    //验证码倒计时
    ButtonCountDown buttonCountDown;

    /**
     * setContentView must run before initView so that findViewById can find the views. init runs
     * before initView so the presenter exists before any listener can fire. The EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login2);
        EventBus.getDefault().register(this);//绑定订阅器
        init();
        initView();
    }

    /**
     * 初始化
     */
    private void init(){
        // Reset to 0 on every entry to this screen; the account-login switch sets it to 1 before
        // leaving.
        StorageHelper.wechatLoginFlag = 0;
        // The presenter receives this activity as its view and calls back into the methods below;
        // onDestroy detaches it.
        presenter = new UserLoginPresenter(UserActivity2.this);
        window = new LoadingPopWindow(UserActivity2.this);
    }

    /**
     * 初始化View
     */
    private void initView(){
        btn_loginBack = findViewById(R.id.btn_loginBack);
        linear_userlogin_exchange = findViewById(R.id.linear_userlogin_exchange);
        edit_phoneNo = findViewById(R.id.edit_phoneNo);
        edit_verifyCode = findViewById(R.id.edit_verifyCode);
        text_register = findViewById(R.id.text_register);
        btn_getVerfyCode = findViewById(R.id.btn_getVerfyCode);
        btn_login = findViewById(R.id.btn_login);
        image_login_qq = findViewById(R.id.image_login_qq);
        image_login_wechat = findViewById(R.id.image_login_wechat);
        relative_container = findViewById(R.id.relative_container);
        // Each view gets its own onClickListener instance; they hold no state, and all of them
        // dispatch on the clicked view's id.
        btn_loginBack.setOnClickListener(new onClickListener());
        text_register.setOnClickListener(new onClickListener());
        linear_userlogin_exchange.setOnClickListener(new onClickListener());
        btn_getVerfyCode.setOnClickListener(new onClickListener());
        btn_login.setOnClickListener(new onClickListener());
        image_login_qq.setOnClickListener(new onClickListener());
        image_login_wechat.setOnClickListener(new onClickListener());
    }

    /**
     * POSTING mode delivers on the thread that posts, so the post in onLoginSuccess reaches this
     * method before post returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent event) {
        // Closes this screen when another part of the app reports a login, unless this screen is
        // busy. isFromLogin is true while the progress popup or one of its dialogs is showing.
        // onLoginSuccess sets it before posting, so its own event does not close it.
        if (event.getBundle().getBoolean("isLogin")) {
            if (!isFromLogin) {
                finish();
            }
        }
    }

    /**
     * Hardware back is routed through fromPage, so back is ignored while the loading popup exists.
     */
    @Override
    public void onBackPressed() {
        fromPage();
    }

    /**
     * Receives the WeChat authorisation result. Intents without extras, or without a "wechat" key,
     * are ignored. The result is processed only when an "errCode" key is present and the "wechat"
     * flag is true.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (!bundle.containsKey("wechat")) {
            return;
        }
        boolean flag = bundle.getBoolean("wechat", false);
        if (bundle.containsKey("errCode")) {
            if (flag) {
                int errCode = bundle.getInt("errCode");
                // errCode 0 means authorised. The app id is read from the manifest meta-data key
                // "wechat_app_id" and is sent to the presenter together with the returned code.
                // Every code other than 0 and -4 shows the cancel message.
                if (errCode == 0) {
                    try {
                        // A NameNotFoundException for this app's own package is caught below and
                        // shown as a failure dialog instead of crashing.
                        String appId = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("wechat_app_id");
                        String code = bundle.getString("code");
                        presenter.wechatLogin(appId, code);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        onError("微信打开失败");
                    }
                } else if (errCode == -4) {
                    onError("用户拒绝授权");
                } else {
                    onError("用户取消");
                }
            }
        }
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        // isExist guards against releasing a popup that is already gone. Setting the field to null
        // makes later fromPage calls finish at once.
        if(window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is destroyed.
        if (buttonCountDown != null) {
            buttonCountDown.cancel();
            buttonCountDown = null;
        }
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 登录加载动画
     */
    @Override
    public void showProgress() {
        // Marks the screen busy so that an isLogin event cannot finish it mid-request. Disabling
        // the container blocks input under the popup.
        isFromLogin = true;
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    /**
     * 关闭执行动画
     */
    @Override
    public void hideProgress() {
        // Reverses showProgress in the opposite order; the flag is cleared last.
        window.hide();
        relative_container.setEnabled(true);
        isFromLogin = false;
    }

    /**
     * 返回键
     */
    @Override
    public void fromPage() {
        // Finishes only when no loading popup exists. If the popup exists, back presses do nothing
        // until it is hidden and released.
        if(window == null || !window.isExist()){
            finish();
        }
    }

    /**
     * 登陆框占位符
     */
    @Override
    public void setUsernameError() {

    }

    /**
     * 修改密码占位符
     */
    @Override
    public void setPasswordError() {

    }

    /**
     * Always true, so the presenter is told to remember the login on every call.
     */
    @Override
    public boolean isRemenber() {
        return true;
    }

    /**
     * Shown when the presenter reports the phone already holds a fuel card account. The dialog
     * closes itself after 2000 ms, or earlier by its button or a touch outside. Every close runs
     * the dismiss listener, which always opens the web page with id 0 and finishes this screen.
     */
    @Override
    public void toPage() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("登录");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                isFromLogin = false;
            }
        });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000L);
        dialog.content("您已办理加油卡,请找回密码");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(UserActivity2.this, WorkWebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putString("title", getString(R.string.checkToRest_title));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);//去掉线
        dialog.show();
    }

    /**
     * Failure dialog that closes itself after 1500 ms. Both the button and the dismiss listener
     * clear isFromLogin, so the flag is reset however the dialog closes.
     */
    @Override
    public void onLoginError() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                isFromLogin = false;
            }
        });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(1500L);
        dialog.content("登录失败,请检查手机号或验证码是否正确");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isFromLogin = false;
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);//去掉线
        dialog.show();
    }

    /**
     * isFromLogin is set before the event is posted, so this activity's own onEvent sees it as
     * busy and does not finish before the dialog runs. The dialog shows the presenter's message
     * and closes itself after 1500 ms.
     */
    @Override
    public void onLoginSuccess(String msg) {
        isFromLogin = true;
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("isLogin", true);
        EventBus.getDefault().post(new MessageEvent(0, bundle2));
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                isFromLogin = false;
            }
        });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(1500L);
        dialog.content(msg);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent();
                // The target comes from the "toPage" extra of the intent that opened this screen.
                // Each known value opens one activity with its own bundle and then finishes. The
                // string "null" only finishes, and an unmatched value leaves this screen open. For
                // example, "coupon" opens WorkWebviewActivity with id 1 and the coupon title.
                switch (getIntent().getExtras().getString("toPage")) {
                    case "shoppingMall":
                        intent.setClass(UserActivity2.this, ShopWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", 3);
                        bundle.putString("title", "商城");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "coupon":
                        intent.setClass(UserActivity2.this, WorkWebviewActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", 1);
                        bundle2.putString("title",getString( R.string.me_coupon));
                        intent.putExtras(bundle2);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "oilCard":
                        intent.setClass(UserActivity2.this, OilCardMenuActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "circle":
                        intent.setClass(UserActivity2.this, CircleActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "creditExchange":
                        intent.setClass(UserActivity2.this, WorkWebviewActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putInt("id", 15);
                        bundle3.putString("title", "积分兑换");
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "other":
                        intent.setClass(UserActivity2.this, ShopWebViewActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putInt("id", 6);
                        // Forwards the caller's "webUrl" extra unchanged, so the caller decides
                        // which page opens after login.
                        bundle6.putString("url", getIntent().getExtras().getString("webUrl"));
                        bundle6.putString("title", "");
                        intent.putExtras(bundle6);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "ercodeResult":
                        intent.setClass(UserActivity2.this, ShopWebViewActivity.class);
                        Bundle bundle7 = new Bundle();
                        bundle7.putInt("id", 5);
                        bundle7.putString("title", "");
                        // Passes the caller's "ercode" extra on to the shop web view with id 5.
                        bundle7.putString("ercode", getIntent().getExtras().getString("ercode"));
                        intent.putExtras(bundle7);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "phoneRecharge":
                        intent.setClass(UserActivity2.this, PhoneRechargeActivity.class);
                        Bundle bundle8 = new Bundle();
                        // The recharge screen receives its type as the string "2", not as an int.
                        bundle8.putString("type", "2");
                        intent.putExtras(bundle8);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    case "null":
                        finish();
                        break;
                    case "directSelling":
                        intent.setClass(UserActivity2.this, WorkWebviewActivity.class);
                        Bundle bundle9 = new Bundle();
                        bundle9.putInt("id", 20);
                        bundle9.putString("title", getString(R.string.text_direct_selling));
                        intent.putExtras(bundle9);
                        startActivity(intent);
                        dialog.dismiss();
                        isFromLogin = false;
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);//去掉线
        dialog.show();
    }

    /**
     * 联网失败提示
     */
    @Override
    public void onError() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                isFromLogin = false;
            }
        });
        dialog.btnNum(1);
        dialog.content("通信失败,请检查网络");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isFromLogin = false;
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);//去掉线
        dialog.show();
    }

    /**
     * General message dialog used for local validation errors, WeChat and QQ failures, and
     * presenter errors. Like onError() it never closes itself.
     */
    @Override
    public void onError(String msg) {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                isFromLogin = false;
            }
        });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isFromLogin = false;
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);//去掉线
        dialog.show();
    }

    /**
     * 第三方登录
     */
    @Override
    public void onCancel() {

    }

    /**
     * 点击事件
     */
    class onClickListener implements View.OnClickListener {

        /**
         * Every branch acts on the view id alone, so one listener class serves all seven clickable
         * views.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_loginBack:
                    onBackPressed();
                    break;
                case R.id.text_register:
                    Bundle bundle = new Bundle();
                    bundle.putString("fromPage","login");
                    Intent intent = new Intent(UserActivity2.this, UserRegisterActivity2.class);
                    intent.putExtras(bundle);
                    // Opens registration with request code 200 and tags the request with fromPage
                    // = "login".
                    startActivityForResult(intent, 200);
                    break;
                case R.id.linear_userlogin_exchange:
                    // Switches to the account-and-password screen, passing it the same extras this
                    // screen received, such as toPage. This keeps the post-login routing intact,
                    // and this screen finishes.
                    StorageHelper.wechatLoginFlag = 1;
                    Bundle bundle1 = getIntent().getExtras();
                    Intent intent1 = new Intent(UserActivity2.this, UserActivity.class);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    finish();
                    break;
                case R.id.btn_getVerfyCode:
                    // Only the length is checked, and it must be exactly 11. For example, a
                    // 10-digit entry shows the error and no SMS is requested. Non-digit characters
                    // are not rejected here.
                    if (edit_phoneNo.getText().length() != 11) {
                        onError("请输入11位手机号");
                        return;
                    }
                    presenter.sendSms(edit_phoneNo.getText().toString());
                    break;
                case R.id.btn_login:
                    // No local checks are made; both raw strings go to the presenter, which
                    // reports through onLoginSuccess, onLoginError or onError.
                    presenter.quickLogin(edit_phoneNo.getText().toString(), edit_verifyCode.getText().toString());
                    break;
                case R.id.image_login_qq:
                    onError("暂未开放此功能");
                    break;
                case R.id.image_login_wechat:
                    // Starts the WeChat flow through the presenter with empty strings and 1. The
                    // result comes back later through onNewIntent.
                    presenter.otherLogin("", "", 1);
                    break;
            }
        }
    }

    /**
     * Handles a QQ authorisation result. A login proceeds only when the JSON has both "openid" and
     * "access_token". A payload that is not a JSONObject, or that throws while reading, is caught
     * and shown as the same QQ failure message.
     */
    @Override
    public void onComplete(Object o) {
        try {
            JSONObject jsonObject = (JSONObject) o;
            if (jsonObject.has("openid") && jsonObject.has("access_token")) {
                presenter.qqLogin(jsonObject.getString("openid"), jsonObject.getString("access_token"));
            } else {
                onError("QQ授权失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError("QQ授权失败");
        }
    }

    @Override
    public void onError(UiError e) {
        // Reuses the string dialog with the SDK's error message.
        onError(e.errorMessage);
    }


    /**
     * 第一次登录绑定手机旧账号
     */
    @Override
    public void toBind(String openId, String thirdType, String headImg) {
        Intent intent = new Intent(UserActivity2.this, UserBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openId", openId);
        bundle.putString("thirdType", thirdType);
        bundle.putString("url", headImg);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public Activity getAttachActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 获取验证码
     */
    @Override
    public void onSendSmsSuccess(String msg) {
        if (buttonCountDown != null) {
            buttonCountDown.cancel();
        }
        buttonCountDown = new ButtonCountDown(60 * 1000, 1000);
        buttonCountDown.start();
    }

    /**
     * 获取验证码
     */
    @Override
    public void onSendSmsError(String msg) {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                isFromLogin = false;
            }
        });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);//去掉线
        dialog.show();
    }

    //倒计时
    class ButtonCountDown extends CountDownTimer {

        public ButtonCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown, even if
            // something else enables it in between.
            btn_getVerfyCode.setEnabled(false);
            // Integer division rounds down, so 59 400 ms left shows as "59秒".
            btn_getVerfyCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so a new code can be requested.
            btn_getVerfyCode.setEnabled(true);
            btn_getVerfyCode.setText("发送验证码");
        }
    }


}
