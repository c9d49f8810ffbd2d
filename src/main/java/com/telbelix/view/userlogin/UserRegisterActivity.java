/*
 * Registration screen: it collects a phone number, a picture captcha, an SMS code, a password
 * entered twice, an optional 11-character recommender number, a card number and two agreement
 * checkboxes. Input is checked locally and then handed to the presenter, which answers through the
 * view callbacks in this class. The picture captcha is fetched with a timestamp key (imgKey), and
 * the same key goes with the SMS request; a successful send starts a 60-second lockout on the SMS
 * button. A successful registration shows a dialog whose dismissal logs in with the entered
 * credentials; a successful login posts an EventBus event and closes the screen. A QR scan, gated
 * by runtime permissions, can fill in the recommender field.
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

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.bean.UserLoginBean;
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
 * Activity acting as the view side of IUserRegisterContract; the presenter holds it from init()
 * until detachView() in onDestroy, and calls its show/hide, success and error methods.
 */
public class UserRegisterActivity extends Activity implements IUserRegisterContract.IUserRegisterView {
    LoadingPopWindow window;
    RelativeLayout relative_container;
    TextView text_readsign;
    AppCompatCheckBox check_registersign;
    TextView text_registersign;
    /**
     * Log tag; only used when a scan is cancelled in onActivityResult.
     */
    static final String TAG = "UserRegisterFragment";

    TextView text_readsign2;
    AppCompatCheckBox check_registersign2;
    TextView text_registersign2;

    LinearLayout linear_userregister_exchange;

    Button btn_register;

    Button btn_getVerfyCode;

    TypefaceTextView btn_registerBack;

    /**
     * Created in init() with this activity as its view and detached in onDestroy; registration,
     * SMS, login and scanning all go through it.
     */
    IUserRegisterContract.IUserRegisterPresenter presenter;

    EditText edit_phoneNo;
    EditText edit_verifyCode;
    EditText edit_pwd;
    EditText edit_pwdAgain;
    EditText edit_recomander;
    EditText edit_cardNo;

    /**
     * Stays null until the first successful SMS send; onDestroy cancels it only if it exists.
     */
    ButtonCountDown countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);
        // The key must be set before initView(), because initView builds the captcha URL from it;
        // it is the current time in milliseconds, so each screen opening gets a different key.
        imgKey = String.valueOf(System.currentTimeMillis());
        init();
        initView();
    }

    private void init() {
        // Passing this activity lets the presenter call back into the IUserRegisterView methods
        // below.
        presenter = new UserRegisterPresenter(this);
        window = new LoadingPopWindow(this);
    }

    // Key that ties the loaded picture code to the later SMS request
    String imgKey;

    EditText edit_pictureCode;

    TypefaceTextView type_picture_refresh;
    ImageView image_pictureCode;
    TypefaceTextView type_er_scan;

    private void initView() {
        linear_userregister_exchange = (LinearLayout) findViewById(R.id.linear_userregister_exchange);
        edit_pictureCode = (EditText) findViewById(R.id.edit_pictureCode);
        image_pictureCode = (ImageView) findViewById(R.id.image_pictureCode);
        edit_cardNo = (EditText) findViewById(R.id.edit_cardNo);
        type_picture_refresh = (TypefaceTextView) findViewById(R.id.type_picture_refresh);
        relative_container = findViewById(R.id.relative_container);
        btn_registerBack = findViewById(R.id.btn_registerBack);
        edit_phoneNo = findViewById(R.id.edit_phoneNo);
        edit_verifyCode = findViewById(R.id.edit_verifyCode);
        btn_getVerfyCode = findViewById(R.id.btn_getVerfyCode);
        edit_pwd = findViewById(R.id.edit_pwd);
        edit_pwdAgain = findViewById(R.id.edit_pwdAgain);
        edit_recomander = findViewById(R.id.edit_recomander);
        check_registersign = findViewById(R.id.check_registersign);
        check_registersign2 = findViewById(R.id.check_registersign2);
        text_readsign = findViewById(R.id.text_readsign);
        text_readsign2 = findViewById(R.id.text_readsign2);
        type_er_scan = (TypefaceTextView) findViewById(R.id.type_er_scan);
        text_registersign = findViewById(R.id.text_registersign);
        text_registersign2 = findViewById(R.id.text_registersign2);
        btn_register = findViewById(R.id.btn_register);
        // One inner listener class serves every clickable view and dispatches on the view id, so a
        // new clickable view needs both a listener here and a case in onClick.
        btn_register.setOnClickListener(new onClickListener());
        linear_userregister_exchange.setOnClickListener(new onClickListener());
        image_pictureCode.setOnClickListener(new onClickListener());
        type_picture_refresh.setOnClickListener(new onClickListener());
        btn_registerBack.setOnClickListener(new onClickListener());
        btn_getVerfyCode.setOnClickListener(new onClickListener());
        btn_register.setOnClickListener(new onClickListener());
        text_readsign.setOnClickListener(new onClickListener());
        text_readsign2.setOnClickListener(new onClickListener());
        text_registersign.setOnClickListener(new onClickListener());
        text_registersign2.setOnClickListener(new onClickListener());
        type_er_scan.setOnClickListener(new onClickListener());
        // The first captcha image is requested with the key made in onCreate; the SMS request must
        // later send the same key.
        loadImageByGlide(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getImgCode?imgKey=" + imgKey, image_pictureCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes through fromPage(), so pressing back does nothing while the loading window is
        // shown.
        fromPage();
    }

    @Override
    protected void onDestroy() {
        // The loading window is hidden and released only while it still exists; cancelling the
        // countdown stops later onTick/onFinish calls from touching this destroyed activity's
        // button.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        if (countDown != null) {
            countDown.cancel();
        }
        // Detaching before super.onDestroy() keeps late presenter callbacks from reaching a dead
        // view.
        presenter.detachView();
        super.onDestroy();
    }

    private void loadImageByGlide(String url, ImageView imageView) {
        // Disk and memory caching are both off, so every call really fetches a new captcha image
        // from the server instead of showing a stored one.
        Glide.with(this).load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .error(R.drawable.img_error2).
                dontAnimate().
                skipMemoryCache(true).
                into(imageView);
    }


    class onClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each case matches a view id registered in initView; ids with no case are ignored.
            switch (v.getId()) {
                case R.id.linear_userregister_exchange:
                    // Moves to the other registration screen and closes this one, so back from
                    // there does not return here.
                    Intent intent = new Intent(UserRegisterActivity.this, UserRegisterActivity2.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.type_er_scan:
                    // The indices 0, 1 and 2 follow the order of the permissions array declared
                    // further down.
                    int CAMERA = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                    int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                    int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getContext(), permissions[2]);

                    if (CAMERA == PackageManager.PERMISSION_GRANTED &&
                            WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED &&
                            READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
                        // Scanning starts straight away only when all three permissions are
                        // already granted.
                        presenter.handleScanCode();
                    } else {
                        // requestPermissions exists only from API 23, so on older versions this
                        // branch does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Request code 100 must match the case handled in
                            // onRequestPermissionsResult.
                            requestPermissions(permissions, 100);
                        }
                    }
                    break;
                case R.id.image_pictureCode:
                case R.id.type_picture_refresh:
                    // A new key replaces the old one before the new image is loaded, so the SMS
                    // request always carries the key of the image now on screen and the user must
                    // type that image's code.
                    imgKey = String.valueOf(System.currentTimeMillis());
                    loadImageByGlide(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getImgCode?imgKey=" + imgKey, image_pictureCode);
                    break;
                case R.id.btn_register:
                    // Checks run in order and the first failure shows its dialog and stops.
                    // Example: an 11-digit phone, a 4-character picture code and a 5-character SMS
                    // code reach codeError(); the password is not looked at.
                    if (edit_phoneNo.getText().length() != 11) {
                        phoneError();
                    } else if (edit_pictureCode.getText().length() != 4) {
                        nameError();
                    } else if (edit_verifyCode.getText().length() < 6) {
                        codeError();
                    } else if (edit_pwd.getText().length() < 8) {
                        pwdError();
                    } else if (!edit_pwd.getText().toString().equals(edit_pwdAgain.getText().toString())) {
                        pwdAgainError();
                    } else if (!edit_recomander.getText().toString().equals("") && edit_recomander.getText().length() != 11) {
                        recomderError();
                    } else if (!check_registersign.isChecked()) {
                        signCheckError();
                    } else if (!check_registersign2.isChecked()) {
                        signCheckError2();
                    } else {
                        UserRegisterBean2 bean = new UserRegisterBean2();
                        bean.setOpeType("0");
                        bean.setAcctType("2");
                        // The typed card number gets a fixed prefix; an empty field sends the
                        // prefix alone, because this field is not checked.
                        bean.setCardNo("10001150" + edit_cardNo.getText().toString());
                        bean.setPassWord(edit_pwd.getText().toString());
                        bean.setPromoter(edit_recomander.getText().toString());
                        bean.setPhoneNo(edit_phoneNo.getText().toString());
                        bean.setSmsValidCode(edit_verifyCode.getText().toString());
                        bean.setValidCode(edit_pictureCode.getText().toString());
                        // The outcome comes back through onRegisterSuccess or onRegisterError.
                        presenter.register2(bean);
                    }
                    break;
                case R.id.btn_registerBack:
                    fromPage();
                    break;
                case R.id.btn_getVerfyCode:
                    // Sending an SMS needs only a valid phone number and a 4-character picture
                    // code; the other fields are not checked here.
                    if (edit_phoneNo.getText().length() != 11) {
                        phoneError();
                    } else if (edit_pictureCode.getText().length() != 4) {
                        nameError();
                    } else {
                        // imgKey goes with the typed picture code, so the server can match the
                        // code to the image that was shown.
                        presenter.sendSms2(edit_phoneNo.getText().toString(), edit_pictureCode.getText().toString(), imgKey);
                    }
                    break;
                case R.id.text_readsign:
                    // Tapping the label text toggles its checkbox, the same as tapping the box
                    // itself.
                    check_registersign.setChecked(!check_registersign.isChecked());
                    break;
                case R.id.text_readsign2:
                    check_registersign2.setChecked(!check_registersign2.isChecked());
                    break;
                case R.id.text_registersign2: {
                    // Both agreement labels open LocalWebViewActivity; only the fromPage extra
                    // differs, 2 here and 0 for text_registersign.
                    Intent intent2 = new Intent(UserRegisterActivity.this, LocalWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromPage", 2);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    break;
                }
                case R.id.text_registersign: {
                    Intent intent3 = new Intent(UserRegisterActivity.this, LocalWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromPage", 0);
                    intent3.putExtras(bundle);
                    startActivity(intent3);
                    break;
                }
            }
        }
    }

    /**
     * Countdown for the SMS button: every tick keeps the button disabled and shows the whole
     * seconds left, and onFinish enables it again with its default label.
     */
    class ButtonCountDown extends CountDownTimer {

        public ButtonCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            btn_getVerfyCode.setEnabled(false);
            // Integer division rounds down, e.g. 59999 ms left shows "59秒" and 1500 ms shows "1秒".
            btn_getVerfyCode.setText(String.valueOf(l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            btn_getVerfyCode.setEnabled(true);
            btn_getVerfyCode.setText("获取验证码");
        }
    }

    @Override
    public void showProgress() {
        // The container is disabled and the loading window is anchored to it until hideProgress()
        // reverses both.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public Activity getAttachActivity() {
        return UserRegisterActivity.this;
    }

    @Override
    public void fromPage() {
        // While the loading window exists, leaving the screen is refused, so a request in progress
        // is not abandoned by back or by the back button.
        if (window != null && window.isExist()) {
            return;
        } else {
            finish();
        }
    }

    @Override
    public void toPage() {
        // Subscribers get event code 0 with isLogin and fromRegister set to true; the screen then
        // closes.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", true);
        bundle.putBoolean("fromRegister", true);
        EventBus.getDefault().post(new MessageEvent(0, bundle));
        finish();
    }

    @Override
    public void refreshPictureCode(String msg) {

    }

    @Override
    public void onLoginError() {
        // Shown when the automatic login after registration fails; the single button only closes
        // the dialog.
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

    @Override
    public void onLoginSuccess(JSONObject data) {
        // The result code 1 is set before toPage() calls finish(), so a caller that started this
        // screen for a result receives it.
        this.setResult(1);
        toPage();
    }

    @Override
    public void onSendSmsSuccess(String success) {
        // 60000 ms total with 1000 ms ticks gives the 60-second lockout on the SMS button.
        countDown = new ButtonCountDown(60000, 1000);
        countDown.start();
    }

    @Override
    public void onSendSmsError(String msg) {
        // Shows the message text passed in by the presenter as it is.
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
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onRegisterSuccess(String success) {
        // The success dialog closes itself after 2000 ms if the user does not tap it.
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
        dialog.content(success);
        // The dismiss listener runs on every kind of dismissal (button, outside touch, back or the
        // 2-second auto-dismiss), so login always follows a successful registration.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The phone number is used as the login id, with the password read from the field
                // at dismissal time.
                UserLoginBean bean = new UserLoginBean();
                bean.setLoginId(edit_phoneNo.getText().toString());
                bean.setAcctPass(edit_pwd.getText().toString());
                presenter.login(bean);
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onRegisterError(String msg) {
        // Same one-button dialog as the SMS error, showing the presenter's registration error
        // message.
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
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void nameError() {
        // Called when the picture code is not exactly 4 characters, both on register and on SMS
        // send.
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

    @Override
    public void phoneError() {
        // Called when the phone number is not exactly 11 characters.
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

    @Override
    public void codeError() {
        // Called when the SMS code has fewer than 6 characters.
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
        dialog.content("验证码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void pwdError() {
        // Called when the password has fewer than 8 characters.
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
        dialog.content("请输入至少8位密码");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void pwdAgainError() {
        // Called when the two password fields differ; the comparison is an exact string match.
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
        dialog.content("两次密码输入不符");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void recomderError() {
        // Called when a non-empty recommender number is not 11 characters, whether typed or
        // scanned.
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
        dialog.content("请输入11位推荐人号码");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void signCheckError() {
        // Called when the first agreement checkbox is unchecked.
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

    @Override
    public void signCheckError2() {
        // Called when the first checkbox is checked but the second is not.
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
    public void onError() {
        // Shown on a communication failure reported by the presenter.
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
        dialog.content("通信失败,请检查网络");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * The order matters: onClick and onRequestPermissionsResult read results by index 0 (camera)
     * and 1–2 (storage).
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Guards the index reads below, e.g. when the request is interrupted and the
                // result arrays come back empty.
                if (grantResults.length < permissions.length) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    presenter.handleScanCode();
                } else {
                    // One hint is passed per group, empty when that group was granted: the camera
                    // hint when index 0 is denied, and the storage hint when either index 1 or 2
                    // is denied.
                    openSettingAction(grantResults[0] == PackageManager.PERMISSION_GRANTED ? "" : getString(R.string.permission_camera_hint),
                            grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED ? "" : getString(R.string.permission_write_external_hint)
                    );
                }
                break;
            default:
                break;
        }
    }

    private void openSettingAction(String... hint) {
        // Non-empty hints are joined with "、" after each one, and the final subSequence drops the
        // last separator. Example: two hints A and B give "A、B、", shown as "A、B".
        StringBuilder sb = new StringBuilder();
        for (String hintInfo : hint) {
            if (!hintInfo.equals("")) {
                sb.append(hintInfo).append("、");
            }
        }

        new AlertDialog.Builder(this)
                .setMessage("当前无" + sb.subSequence(0, sb.length() - 1).toString() + ",请先开启权限")
                .setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the system detail page for this app's own package, where the user
                        // can grant the permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner; those go to
        // super instead.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            // A scan result with null contents means the user left the scanner without scanning.
            if (intentResult.getContents() == null) {
                Log.i(TAG, "ErScan Canceled");
            } else {
                // A scanned value is only accepted as the recommender number when it has exactly
                // 11 characters; anything else shows the recommender error and leaves the field as
                // it was.
                if(intentResult.getContents().length()!=11){
                    recomderError();
                }else{
                    edit_recomander.setText(intentResult.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
