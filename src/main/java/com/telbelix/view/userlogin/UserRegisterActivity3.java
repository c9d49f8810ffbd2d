/*
 * Runs a registration screen with two modes, personal and card, chosen by the isPersonCard flag
 * that tv_item1 and tv_item2 toggle. onClick checks the typed fields, packs them into a
 * UserRegisterBean2 and hands it to the presenter. The presenter answers through the view methods,
 * which show progress, dialogs or the SMS countdown. The imgKey timestamp links the picture-code
 * image URL to the later sendSms2 call. A card-mode registration success leads into a login. Login
 * success posts an EventBus event and finishes the activity.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.bean.UserLoginBean;
import com.telbelix.bean.UserRegisterBean2;
import com.telbelix.contrac.IUserRegisterContract;
import com.telbelix.presenter.UserRegisterPresenter;
import com.telbelix.view.webview.LocalWebViewActivity;
import com.ui.LoadingPopWindow;
import com.utils.HttpType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the registration view contract so the presenter can drive it, and is its own click
 * listener; every clickable view is routed through the single onClick switch by view id.
 */
public class UserRegisterActivity3 extends AppCompatActivity implements IUserRegisterContract.IUserRegisterView, View.OnClickListener {
    final static String TAG = "UserRegisterFragment";

    /**
     * Loading popup shown over relative_container while a request runs; fromPage and onDestroy
     * both check it, and onDestroy nulls it after release.
     */
    LoadingPopWindow window;
    IUserRegisterContract.IUserRegisterPresenter presenter;
    /**
     * Current picture-code key, a millisecond timestamp string. It goes into the image URL and
     * into sendSms2, so both use the same value; tapping the image replaces it and reloads.
     */
    String imgKey;
    RelativeLayout relative_container;

    EditText edit_phoneNo;
    EditText edit_pictureCode;
    EditText edit_verifyCode;
    TextView btn_getVerfyCode;
    EditText edit_cardNo;
    EditText edit_pwd;
    EditText edit_pwdAgain;
    EditText edit_recomander;
    ImageView image_pictureCode;
    AppCompatCheckBox check_registersign;
    AppCompatCheckBox check_registersign2;

    TextView tv_title;
    TextView tv_item1;
    TextView tv_item2;
    LinearLayout rl_noperson;

    /**
     * true means personal mode (tab tv_item1), false means card mode (tab tv_item2). It selects
     * the validation chain and bean fields in onClick, the message in pwdError, and whether
     * onRegisterSuccess logs in.
     */
    boolean isPersonCard = true;
    /**
     * Holds the latest SMS resend timer so onDestroy can cancel it; null until the first
     * successful SMS send.
     */
    ButtonCountDown countDown;
    /**
     * Order matters: onClick and onRequestPermissionsResult read indices 0, 1 and 2 as camera,
     * write storage and read storage.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register3);
        // imgKey must exist before initView, which builds the first picture-code URL from it, and
        // init runs before initView so the presenter exists before any click can reach it.
        this.imgKey = String.valueOf(System.currentTimeMillis());
        init();
        initView();
    }

    public void init(){
        // The presenter is given this view here; onDestroy ends that link with detachView.
        this.presenter = new UserRegisterPresenter(this);
        this.window = new LoadingPopWindow(this);
    }

    public void initView() {
        relative_container = findViewById(R.id.relative_container);
        rl_noperson = findViewById(R.id.rl_noperson);
        tv_title = findViewById(com.mellavan.washcarlibary.R.id.tv_title);

        tv_item1 = findViewById(R.id.tv_item1);
        tv_item2 = findViewById(R.id.tv_item2);

        edit_phoneNo = findViewById(R.id.edit_phoneNo);
        edit_pictureCode = findViewById(R.id.edit_pictureCode);
        edit_verifyCode = findViewById(R.id.edit_verifyCode);
        image_pictureCode = findViewById(R.id.image_pictureCode);
        btn_getVerfyCode = findViewById(R.id.btn_getVerfyCode);
        edit_cardNo = findViewById(R.id.edit_cardNo);
        edit_pwd = findViewById(R.id.edit_pwd);
        edit_pwdAgain = findViewById(R.id.edit_pwdAgain);
        edit_recomander = findViewById(R.id.edit_recomander);
        check_registersign = findViewById(R.id.check_registersign);
        check_registersign2 = findViewById(R.id.check_registersign2);
        // Registers this activity as listener for each control handled in onClick; a view with no
        // registration here never reaches its case.
        tv_item1.setOnClickListener(this);
        tv_item2.setOnClickListener(this);
        image_pictureCode.setOnClickListener(this);
        btn_getVerfyCode.setOnClickListener(this);
        this.findViewById(R.id.text_registersign).setOnClickListener(this);
        this.findViewById(R.id.type_er_scan).setOnClickListener(this);
        this.findViewById(R.id.btn_registerBack).setOnClickListener(this);
        this.findViewById(R.id.text_readsign).setOnClickListener(this);
        this.findViewById(R.id.text_readsign2).setOnClickListener(this);
        this.findViewById(R.id.text_registersign2).setOnClickListener(this);
        this.findViewById(R.id.btn_register).setOnClickListener(this);
        // Initial picture-code load, built from the imgKey set in onCreate.
        loadImageByGlide(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getImgCode?imgKey=" + imgKey, image_pictureCode);
    }

    /**
     * Loads url into iv with Glide, bypassing both disk and memory cache so every call fetches a
     * fresh image even for a repeated URL; a failed load shows img_error2 instead.
     */
    private void loadImageByGlide(String url, ImageView iv) {
        //在网络请求使用Glide
        RequestBuilder<Drawable> builder = Glide.
                with(this).
                load(url).diskCacheStrategy(DiskCacheStrategy.NONE);  //不缓存到SD卡
        builder.
                fitCenter().
                error(R.drawable.img_error2).
                dontAnimate(). //不使用动画
                skipMemoryCache(true). //true:不使用内存
                into(iv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // SMS send needs exactly 11 characters of phone and exactly 4 of picture code; the
            // first failing check shows its dialog and returns without calling the presenter. For
            // example a 10-character phone stops at phoneError even if the picture code is also
            // wrong.
            case R.id.btn_getVerfyCode:
                if (this.edit_phoneNo.getText().length() != 11){
                    this.phoneError();
                    return;
                }else if (this.edit_pictureCode.getText().length() != 4){
                    this.nameError();
                    return;
                }
                // The typed picture code travels with the current imgKey, the key of the image
                // most recently requested.
                presenter.sendSms2(edit_phoneNo.getText().toString(), edit_pictureCode.getText().toString(), imgKey);
                break;
            case R.id.btn_register:
                // Personal mode: the checks run in order phone, picture code, SMS code, then the
                // two agreement boxes, and only the first failure is reported.
                if (isPersonCard){
                    if (this.edit_phoneNo.getText().length() != 11){
                        this.phoneError();
                        return;
                    }else if (this.edit_pictureCode.getText().length() < 4){
                        this.pwdError();
                        return;
                    }else if (this.edit_verifyCode.getText().length() < 6){
                        this.codeError();
                        return;
                    }
                    if (!this.check_registersign.isChecked()){
                        this.signCheckError();
                        return;
                    }
                    if (!this.check_registersign2.isChecked()){
                        this.signCheckError2();
                        return;
                    }

                    // Personal account bean: acctType "1", no card number or password, and the
                    // recommender text is sent as typed, even when empty, since this branch does
                    // not check it.
                    UserRegisterBean2 bean = new UserRegisterBean2();
                    bean.setOpeType("0");
                    bean.setAcctType("1");
                    bean.setPromoter(this.edit_recomander.getText().toString());
                    bean.setPhoneNo(this.edit_phoneNo.getText().toString());
                    bean.setValidCode(edit_pictureCode.getText().toString());
                    bean.setSmsValidCode(edit_verifyCode.getText().toString());
                    // When the launching intent carries an openId extra, the openId and thirdType
                    // extras are copied into the bean; without that key both stay unset.
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null && bundle.containsKey("openId")) {
                        bean.setOpenId(bundle.getString("openId"));
                        bean.setThirdType(bundle.getString("thirdType"));
                    }
                    presenter.register2(bean);
                }else {
                    // Card mode repeats the phone, picture code and SMS code checks, then adds
                    // card number, password, confirmation and recommender checks, each stopping at
                    // the first failure.
                    if (this.edit_phoneNo.getText().length() != 11){
                        this.phoneError();
                        return;
                    }else if (this.edit_pictureCode.getText().length() < 4){
                        this.nameError();
                        return;
                    }else if (this.edit_verifyCode.getText().length() < 6){
                        this.codeError();
                        return;
                    }else if (this.edit_cardNo.getText().length() < 11){
                        this.cardError();
                        return;
                    }
                    else if (this.edit_pwd.getText().toString().trim().length() == 0){
                        this.pwdError();
                        return;
                    }else if (!this.edit_pwd.getText().toString().equals(this.edit_pwdAgain.getText().toString())){
                        this.pwdAgainError();
                        return;
                    }else if (!"".equals(edit_recomander.getText().toString()) && edit_recomander.getText().length() != 11){
                        this.recomderError();
                        return;
                    }
                    if (!this.check_registersign.isChecked()){
                        this.signCheckError();
                        return;
                    }
                    if (!this.check_registersign2.isChecked()){
                        this.signCheckError2();
                        return;
                    }
                    UserRegisterBean2 bean = new UserRegisterBean2();
                    bean.setOpeType("0");
                    // Card account bean: acctType "2" and the fixed prefix 10001150 put before the
                    // typed card digits, so an 11-character entry becomes a 19-character card
                    // number. No openId is copied in this mode.
                    bean.setAcctType("2");
                    bean.setCardNo("10001150" +this.edit_cardNo.getText().toString());
                    bean.setPassWord(this.edit_pwd.getText().toString());
                    bean.setPromoter(this.edit_recomander.getText().toString());
                    bean.setPhoneNo(this.edit_phoneNo.getText().toString());
                    bean.setSmsValidCode(edit_verifyCode.getText().toString());
                    bean.setValidCode(edit_pictureCode.getText().toString());
                    presenter.register2(bean);
                }
                break;
            // Goes through fromPage, like the system back key, so it is ignored while the loading
            // window reports it exists.
            case R.id.btn_registerBack:
                this.fromPage();
                break;
            case R.id.image_pictureCode:
                // A new timestamp key makes a new URL, and the reloaded image then matches the key
                // the next sendSms2 call will send.
                this.imgKey = String.valueOf(System.currentTimeMillis());
                loadImageByGlide(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getImgCode?imgKey=" + imgKey, image_pictureCode);
                break;
            case R.id.text_readsign:
                // Tapping the label text toggles its checkbox, so the box can be ticked from
                // either the box or its text.
                this.check_registersign.setChecked(!check_registersign.isChecked());
                break;
            case R.id.text_readsign2:
                this.check_registersign2.setChecked(!check_registersign2.isChecked());
                break;
            case R.id.text_registersign:
                // Both agreement links open LocalWebViewActivity and differ only in the fromPage
                // extra, 0 here and 3 for the second link.
                Intent intent = new Intent(this, LocalWebViewActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("fromPage", 0);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            case R.id.text_registersign2:
                intent = new Intent(this, LocalWebViewActivity.class);
                bundle1 = new Bundle();
                bundle1.putInt("fromPage", 3);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            case R.id.tv_item1:
                // Switches to personal mode only if currently in card mode, so a second tap on the
                // active tab does nothing. Context.getColor and getDrawable exist from API 23, so
                // older devices take the Resources path for the same styling.
                if (this.isPersonCard == false){
                    this.isPersonCard = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this.tv_item1.setTextColor(this.getColor(com.mellavan.mssclient.R.color.orange));
                        this.tv_item2.setTextColor(this.getColor(com.mellavan.mssclient.R.color.grey));
                        this.tv_item1.setBackground(this.getDrawable(R.drawable.text_buttom_orange));
                        this.tv_item2.setBackground(null);
                    }else {
                        StorageHelper.wechatLoginFlag = 0;
                        this.tv_item1.setTextColor(this.getResources().getColor(com.mellavan.mssclient.R.color.orange));
                        this.tv_item2.setTextColor(this.getResources().getColor(com.mellavan.mssclient.R.color.grey));
                        this.tv_item1.setBackground(this.getResources().getDrawable(R.drawable.text_buttom_orange));
                        this.tv_item2.setBackground(null);
                    }
                    this.tv_title.setText(getString(R.string.userregister_title));
                    this.rl_noperson.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_item2:
                // Mirror of the tv_item1 case: enters card mode and shows rl_noperson; the title
                // is set to the same string in both cases.
                if (this.isPersonCard == true) {
                    this.isPersonCard = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this.tv_item2.setTextColor(this.getColor(com.mellavan.mssclient.R.color.orange));
                        this.tv_item1.setTextColor(this.getColor(com.mellavan.mssclient.R.color.grey));
                        this.tv_item2.setBackground(this.getDrawable(R.drawable.text_buttom_orange));
                        this.tv_item1.setBackground(null);
                    }else {
                        this.tv_item2.setTextColor(this.getResources().getColor(com.mellavan.mssclient.R.color.orange));
                        this.tv_item1.setTextColor(this.getResources().getColor(com.mellavan.mssclient.R.color.grey));
                        this.tv_item2.setBackground(this.getResources().getDrawable(R.drawable.text_buttom_orange));
                        this.tv_item1.setBackground(null);
                    }
                    this.tv_title.setText(getString(R.string.userregister_title));
                    this.rl_noperson.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.type_er_scan:
                // Scanning needs all three permissions. If any is missing, API 23 and above
                // request them with code 100 and the answer arrives in onRequestPermissionsResult;
                // below API 23 nothing is requested here. With all granted the presenter starts
                // the scan, and onActivityResult handles a zxing result that comes back.
                if (ContextCompat.checkSelfPermission(this.getContext(), permissions[0])!= PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this.getContext(), permissions[1])!= PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this.getContext(), permissions[2])!= PackageManager.PERMISSION_GRANTED){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requestPermissions(permissions, 100);
                    }

                }else {
                    presenter.handleScanCode();
                }
                break;
        }
    }

    @Override
    public Activity getAttachActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refreshPictureCode(String requestUrl) {
        // Lets the presenter load a picture-code image from a URL it builds, using the same
        // cache-free loader.
        loadImageByGlide(requestUrl, image_pictureCode);
    }

    @Override
    public void showProgress() {
        // The container is disabled before the popup is shown over it, and hideProgress re-enables
        // it only after hiding the popup.
        this.relative_container.setEnabled(false);
        this.window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        this.window.hide();
        this.relative_container.setEnabled(true);
    }

    @Override
    public void fromPage() {
        // Finishes only when there is no loading window or it reports it no longer exists, so back
        // presses during a request are ignored.
        if (this.window==null || this.window.isExist()==false){
            this.finish();
        }
    }

    @Override
    public void toPage() {
        // Both modes post MessageEvent code 0 with isLogin and fromRegister set to true through
        // EventBus, then finish.
        if (this.isPersonCard){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLogin", true);
            bundle.putBoolean("fromRegister", true);
            EventBus.getDefault().post(new MessageEvent(0, bundle));

            bundle =  new Bundle();
            bundle.putString("realName", StorageHelper.realName);
            bundle.putString("mobile", edit_phoneNo.getText().toString());
            bundle.putString("promoter","");
            this.finish();
        }else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLogin", true);
            bundle.putBoolean("fromRegister", true);
            EventBus.getDefault().post(new MessageEvent(0, bundle));
            this.finish();
        }
    }

    @Override
    public void onLoginError() {
        // Dialog pattern shared by every message method below: a cancellable one-button
        // NormalDialog in STYLE_TWO with a black title of size 18, a centred message and a
        // transparent title line, whose button only dismisses it.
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
                }
        );
        dialog.btnNum(1);
        dialog.content("登录失败,请检查用户名或密码是否正确");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Same dialog as onLoginError, but auto-dismissed after 2000 ms and followed by navigation;
     * the response object is not read.
     */
    @Override
    public void onLoginSuccess(JSONObject response) {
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
                }
        );
        dialog.btnNum(1);
        // The dismiss listener, not the button, moves on: however the dialog closes, including the
        // 2000 ms auto-dismiss, it sets result code 1 and calls toPage.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserRegisterActivity3.this.setResult(1);
                UserRegisterActivity3.this.toPage();
            }
        });
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.content("注册成功");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onSendSmsSuccess(String response) {
        // Starts a 60 s timer ticking every 1 s; each tick disables the SMS button and shows the
        // seconds left, and onFinish re-enables it.
        this.countDown = new ButtonCountDown(60000, 1000);
        this.countDown.start();
    }

    @Override
    public void onSendSmsError(String response) {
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
                }
        );
        dialog.btnNum(1);
        dialog.content(response);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onRegisterSuccess(String response){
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
                }
        );
        dialog.btnNum(1);

        // After the success dialog closes, card mode logs in at once with the phone number as
        // login id and the typed password; personal mode does nothing more in this class. If the
        // presenter then reports onLoginSuccess, that dialog leads to toPage.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isPersonCard) {
                    UserLoginBean bean = new UserLoginBean();
                    bean.setLoginId(edit_phoneNo.getText().toString());
                    bean.setAcctPass(edit_pwd.getText().toString());
                    presenter.login(bean);
                }
            }
        });
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.content("注册成功");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onRegisterError(String response){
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
                }
        );
        dialog.btnNum(1);
        dialog.content(response);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    /**
     * Shown when the picture code has the wrong length, both for the SMS send and for card-mode
     * registration.
     */
    @Override
    public void nameError(){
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
                }
        );
        dialog.btnNum(1);
        dialog.content("校验码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    @Override
    public void phoneError(){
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
                }
        );
        dialog.btnNum(1);
        dialog.content("请输入11位手机号");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    @Override
    public void codeError(){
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
                }
        );
        dialog.btnNum(1);
        dialog.content("验证码不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    /**
     * Called in this class only from the card-mode branch of onClick, when the card field has
     * fewer than 11 characters.
     */
    public void cardError(){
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
                }
        );
        dialog.btnNum(1);
        dialog.content("加油卡号不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    @Override
    public void pwdError(){
        if (this.isPersonCard) {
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
                    }
            );
            dialog.btnNum(1);
            dialog.content("校验码不能为空");
            dialog.contentGravity(Gravity.CENTER);
            dialog.titleLineColor(Color.TRANSPARENT);
            dialog.show();
        }else {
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
                    }
            );
            dialog.btnNum(1);
            dialog.content("请输入密码");
            dialog.contentGravity(Gravity.CENTER);
            dialog.titleLineColor(Color.TRANSPARENT);
            dialog.show();
        }
    }
    @Override
    public void pwdAgainError(){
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
                }
        );
        dialog.btnNum(1);
        dialog.content("两次密码输入不符");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    @Override
    public void recomderError(){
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
                }
        );
        dialog.btnNum(1);
        dialog.content("请输入11位推荐人号码");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    @Override
    public void signCheckError(){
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
                }
        );
        dialog.btnNum(1);
        dialog.content("请先阅读并同意协议");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void signCheckError2(){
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
                }
        );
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
                }
        );
        dialog.btnNum(1);
        dialog.content("通信失败,请检查网络");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        this.fromPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100 && grantResults.length >= 3){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                presenter.handleScanCode();
            }else openSettingAction(
                    grantResults[0] == PackageManager.PERMISSION_GRANTED ? "" : getString(R.string.permission_camera_hint),
                    grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED ? getString(R.string.permission_write_external_hint): "");
        }
    }

    /**
     * Joins the non-empty texts with the "、" separator and cuts the trailing one with subSequence.
     * The caller here always passes at least one non-empty text, because the all-granted case
     * never gets here. The positive button opens this app's system details page; the negative
     * button just closes.
     */
    private void openSettingAction(String...texts){
        String text = "";
        for (String ts : texts){
            if (!ts.equals("")) {
                text += ts + "、";
            }
        }

        new AlertDialog.Builder(this)
                .setMessage("当前无" + text.subSequence(0, text.length()-1) + ",请先开启权限")
                .setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from a zxing scan, and those
        // go to the superclass. Null contents means the scan was cancelled and the field is left
        // alone; otherwise only an 11-character result fills the recommender field, anything else
        // shows recomderError.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result!=null){
            if(result.getContents()==null){
                Log.i("", "ErScan Canceled");
            }else{
                if (result.getContents().length() != 11) {
                    recomderError();
                    return;
                }
                edit_recomander.setText(result.getContents());
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Non-static inner timer so its callbacks can reach btn_getVerfyCode; the text shows whole
     * seconds by integer division, so 42500 ms left gives "42秒".
     */
    class ButtonCountDown extends CountDownTimer {
        public ButtonCountDown(long millisInFuture, long countDownInterval) {
            //millisInFuture表示以毫秒为单位倒计时的总数，
            // 例如 millisInFuture=1000 表示1秒
            //countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onFinish() {
            // 如果计时器正常结束，则执行此代码
            btn_getVerfyCode.setEnabled(true);
            btn_getVerfyCode.setText("获取验证码");
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole run; only onFinish turns
            // it back on, and cancel does not call onFinish.
            btn_getVerfyCode.setEnabled(false);
            // 每隔countDownInterval毫秒会回调一次onTick()方法
            btn_getVerfyCode.setText(String.valueOf(millisUntilFinished/1000) + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        // Hides and releases the loading window while the activity still exists, then nulls it so
        // later checks see no window.
        if (this.window != null && this.window.isExist()){
            this.window.hide();
            this.window.release();
            this.window = null;
        }
        // Cancelling stops further onTick and onFinish calls on the button once the activity is
        // being destroyed.
        if (this.countDown != null) {
            this.countDown.cancel();
        }
        // Ends the presenter's link to this view, set up in init, before super.onDestroy runs.
        this.presenter.detachView();
        super.onDestroy();
    }
}
