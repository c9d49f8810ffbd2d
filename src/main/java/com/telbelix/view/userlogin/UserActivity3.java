/*
 * Drives a login screen with two modes, account and password (with a personal or unit card choice)
 * or phone plus SMS code, and also starts WeChat and QQ sign-in. Clicks are checked locally and
 * handed to an IUserLoginPresenter, which reports back through the view callbacks here: progress,
 * errors, success, binding and SMS sent. The mode is held in isPassword and copied into the shared
 * StorageHelper.wechatLoginFlag. isFromLogin stops the EventBus login broadcast from closing the
 * screen while this screen's own request or dialog is active. After a successful login, closing
 * the result dialog opens the page named by the launching intent's "toPage" extra and finishes the
 * screen.
 */
package com.telbelix.view.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.contrac.IUserLoginContract;
import com.telbelix.presenter.UserLoginPresenter;
import com.telbelix.view.circle.CarLifeActivity;
import com.telbelix.view.oilcard.OilCardMenuActivity;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.telbelix.view.webview.ShopWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ui.LoadingPopWindow;
import com.ui.SpinnerMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/*用户登录模块
 * */
public class UserActivity3 extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, IUserLoginContract.IUserLoginView, IUiListener {

    /**
     * True for account and password mode, false for phone and SMS code mode. It picks the call
     * btn_login makes, the failure text onLoginError shows and what isRemenber returns. Only the
     * tv_item1 and tv_item2 clicks change it.
     */
    boolean isPassword = true;
    //验证码登录
    EditText edit_phoneNo,edit_verifyCode;
    /**
     * SMS code button. ButtonCountDown disables it and shows the seconds left during the 60 s
     * countdown, then enables it again.
     */
    TextView btn_getVerfyCode;

    /**
     * Root container. It is disabled while the loading popup is shown and is used as the popup's
     * anchor.
     */
    RelativeLayout relative_container;
    /**
     * Remember-account checkbox, read by isRemenber only in password mode.
     */
    AppCompatCheckBox check_accremenber;
    TextView tv_title;
    TextView tv_item1,tv_item2;
    /**
     * Password-mode and SMS-mode panels. The tab clicks show one and hide the other.
     */
    RelativeLayout rl_pwd,rl_nopwd;
    EditText edit_account, edit_pwd;
    /**
     * Plain TextView used as the card-type chooser. Its text, "个人卡" or "单位卡", is read at login to
     * pick the length check and the type code.
     */
    TextView spinner_userlogin_cardtype ;
    /**
     * Created in init with this view and detached in onDestroy.
     */
    IUserLoginContract.IUserLoginPresenter presenter;
    /**
     * Loading popup. fromPage will not close the screen while the popup reports isExist(), and
     * onDestroy sets it to null after releasing it.
     */
    LoadingPopWindow window;
    /**
     * Current SMS countdown. It stays null until the first successful send and is cancelled in
     * onDestroy.
     */
    ButtonCountDown timer;

    /**
     * While true, a login broadcast does not close this screen. It is set when a request or any
     * result dialog starts. It is cleared by hideProgress or a dialog's confirm button, and by
     * any way a failed login's dialog closes.
     */
    boolean isFromLogin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login3);
        init();
        initView();
    }

    /**
     * Sets the shared login flag to match the starting mode (1 for password, 0 for SMS). Then it
     * creates the presenter with this view, applies the keyboard-resize workaround and registers
     * for EventBus events, which onDestroy unregisters.
     */
    public void init() {
        if (isPassword) {//passwordLogin
            StorageHelper.wechatLoginFlag=1;
        } else {
            StorageHelper.wechatLoginFlag=0;
        }
        presenter = new UserLoginPresenter(this);
        AndroidBug5497Workaround.assistActivity(this);
        EventBus.getDefault().register(this);
        window = new LoadingPopWindow(this);
    }

    /**
     * Looks up the views, routes every clickable one to onClick and fills the account field from
     * StorageHelper.acctNo. The saved password is filled in only in password mode and only when
     * StorageHelper.isRemember is set.
     */
    public void initView() {
        relative_container = findViewById(R.id.relative_container);
        check_accremenber = findViewById(R.id.check_accremenber);
        tv_title =  findViewById(com.mellavan.washcarlibary.R.id.tv_title);
        tv_item1 =  findViewById(R.id.tv_item1);
        tv_item2 =  findViewById(R.id.tv_item2);
        rl_pwd =  findViewById(R.id.rl_pwd);
        rl_nopwd =  findViewById(R.id.rl_nopwd);
        edit_account =  findViewById(R.id.edit_account);
        edit_pwd =  findViewById(R.id.edit_pwd);

        edit_phoneNo = findViewById(R.id.edit_phoneNo);
        edit_verifyCode =findViewById(R.id.edit_verifyCode);
        btn_getVerfyCode =findViewById(R.id.btn_getVerfyCode);

        spinner_userlogin_cardtype = findViewById(R.id.spinner_userlogin_cardtype);
        //加油卡类型选择
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // Each entry pairs a label with a type code. btn_login sends the same codes: "2" for 单位卡
        // and "1" otherwise.
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("key", "个人卡");
        map1.put("value", "1");
        data.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("key", "单位卡");
        map2.put("value", "2");
        data.add(map2);
        new SpinnerMapAdapter(this, android.R.layout.simple_spinner_dropdown_item, data);
        spinner_userlogin_cardtype.setOnClickListener(this);
        tv_item1.setOnClickListener(this);
        tv_item2.setOnClickListener(this);
        btn_getVerfyCode.setOnClickListener(this);

        findViewById(R.id.text_register2).setOnClickListener(this);

        findViewById(R.id.btn_login).setOnClickListener(this);//立即登录/注册
        findViewById(R.id.image_login_wechat).setOnClickListener(this);//微信登录
        findViewById(R.id.text_accremenber).setOnClickListener(this);//记住账号
        findViewById(R.id.text_register).setOnClickListener(this);//新用户注册
        findViewById(R.id.btn_loginBack).setOnClickListener(this);//后退
        findViewById(R.id.text_forget).setOnClickListener(this);//忘记密码
        // The form starts as the personal-card form, so the stored account number is shown first.
        edit_account.setText(StorageHelper.acctNo);
        if(isPassword){
            if (StorageHelper.isRemember){
                edit_pwd.setText(StorageHelper.password);
            }

        }

    }

    /**
     * Any MessageEvent whose bundle has isLogin true closes this screen, unless isFromLogin is
     * set. POSTING runs this on the poster's thread at the moment of posting. onLoginSuccess sets
     * isFromLogin before it posts, so its own broadcast leaves this screen open until its result
     * dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent event) {
        if (event.getBundle().getBoolean("isLogin")) {
            if (!isFromLogin) {
                finish();
            }
        }
    }

    /**
     * Receives the WeChat authorization result as a new intent. Intents are ignored if they have
     * no extras, no "wechat" key, wechat false or no "errCode". errCode 0 reads the app id from
     * the manifest meta-data "wechat_app_id" and passes it, with the returned code, to
     * presenter.wechatLogin. -4 shows the refusal message, and any other code shows the cancel
     * message.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        if (!bundle.containsKey("wechat")) {
            return;
        }
        boolean wechat = bundle.getBoolean("wechat", false);
        if (bundle.containsKey("errCode") && wechat) {
            int errCode = bundle.getInt("errCode");
            if (errCode == 0) {//用户同意授权
                try {
                    ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String appid = appInfo.metaData.getString("wechat_app_id");
                    String code = bundle.getString("code");
                    presenter.wechatLogin(appid, code);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, the user sees an error dialog rather than
                    // nothing.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Back goes through fromPage, so it is ignored while the loading popup exists.
     */
    @Override
    public void onBackPressed() {
        fromPage();
    }

    /**
     * The popup is hidden and released only when it reports isExist(). The countdown is cancelled
     * so its ticks stop updating the button once the screen is gone. The EventBus registration
     * from init is removed and the presenter is detached from this view.
     */
    @Override
    protected void onDestroy() {
        if(window!=null){
            if (window.isExist()) {
                window.hide();
                window.release();
                window = null;
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
        System.gc();
    }

    /**
     * Dispatches by view id. The intent and bundle variables declared in the forgot-password case
     * are shared by the whole switch, and later cases assign them before use. Both register links
     * share one branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_forget://忘记密码
                // Request code 200 is also used when launching registration.
                Intent intent = new Intent(this, WorkWebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putString("title", getString(R.string.forgetpwd_title));
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_item1:

                // Acts only when switching away from SMS mode, so repeated taps do nothing. It
                // sets the flag to 1, highlights tab 1, restores the password title and shows the
                // password panel.
                if(!isPassword){//账号密码登录
                    isPassword=true;

                    StorageHelper.wechatLoginFlag=1;
                    //api 高于23 代码区分背景
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Context.getColor and getDrawable need API 23, so older devices use the
                        // Resources versions.
                        tv_item1.setTextColor(getColor(com.mellavan.mssclient.R.color.orange));
                        tv_item2.setTextColor(getColor(com.mellavan.mssclient.R.color.grey));
                        tv_item1.setBackground(getDrawable(R.drawable.text_buttom_orange));
                        tv_item2.setBackground(null);
                    }else{
                        StorageHelper.wechatLoginFlag=1;
                        tv_item1.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
                        tv_item2.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
                        tv_item1.setBackground(getResources().getDrawable(R.drawable.text_buttom_orange));
                        tv_item2.setBackground(null);
                    }
                    tv_title.setText(getString(R.string.userlogin_title));

                    rl_pwd.setVisibility(View.VISIBLE);
                    rl_nopwd.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_item2:
                // Switches to SMS mode only once: flag 0, tab 2 highlighted, SMS panel shown. The
                // title text stays as it was.
                if(isPassword){//短信登录
                    isPassword=false;
                    StorageHelper.wechatLoginFlag=0;
                    //api 高于23 代码区分背景
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv_item2.setTextColor(getColor(com.mellavan.mssclient.R.color.orange));
                        tv_item1.setTextColor(getColor(com.mellavan.mssclient.R.color.grey));
                        tv_item2.setBackground(getDrawable(R.drawable.text_buttom_orange));
                        tv_item1.setBackground(null);
                    }else{
                        tv_item2.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
                        tv_item1.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
                        tv_item2.setBackground(getResources().getDrawable(R.drawable.text_buttom_orange));
                        tv_item1.setBackground(null);
                    }
                    rl_nopwd.setVisibility(View.VISIBLE);
                    rl_pwd.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_getVerfyCode://获取验证码
                // Checks only the length, which must be exactly 11 characters. With 10 or 12
                // characters an error dialog appears and no SMS is requested.
                if(edit_phoneNo.getText().length()!=11){
                    onError("请输入11位手机号");
                    break;
                }

                presenter.sendSms(edit_phoneNo.getText().toString());
                break;
            case R.id.spinner_userlogin_cardtype:
                // Two-item chooser. Position 1 selects 单位卡, and any other position selects 个人卡.
                final NormalListDialog dialog = new NormalListDialog(this, new String[]{"个人卡","单位卡"});
                dialog.isTitleShow(false)
                        .layoutAnimation(null)
                        .setOnOperItemClickL(new OnOperItemClickL() {
                            @Override
                            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Unit card gets a number keyboard and a 20-character cap, and is
                                // filled with the stored card number or cleared. Either choice
                                // clears the password field.
                                if (position==1){
                                    spinner_userlogin_cardtype.setText("单位卡");
                                    edit_account.setHint(getString(R.string.userlogin_aacount_hint2));
                                    edit_account.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    edit_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                                    if (StorageHelper.cardNo!=null&&StorageHelper.cardNo.length()>0){
                                        edit_account.setText(StorageHelper.cardNo);
                                    }else {
                                        edit_account.getText().clear();
                                    }
                                    edit_pwd.getText().clear();
                                }else {
                                    // Personal card gets a text keyboard and the same 20-character
                                    // cap, and is filled from StorageHelper.acctNo or cleared.
                                    spinner_userlogin_cardtype.setText("个人卡");
                                    edit_account.setHint(getString(R.string.userlogin_aacount_hint3));
                                    edit_account.setInputType(InputType.TYPE_CLASS_TEXT);
                                    edit_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                                    if (StorageHelper.acctNo!=null&&StorageHelper.acctNo.length()>0){
                                        edit_account.setText(StorageHelper.acctNo);
                                    }else {
                                        edit_account.getText().clear();
                                    }
                                    edit_pwd.getText().clear();
                                }

                                dialog.dismiss();
                            }
                        });
                dialog.show();


                break;
            case R.id.btn_login:
                //非短信
                if(isPassword){
                    // Unit card numbers must be exactly 19 characters, inside the field's
                    // 20-character cap. Personal accounts get no local length check.
                    if("单位卡".equals(spinner_userlogin_cardtype.getText().toString())&&edit_account.getText().length()!=19){
                        onError("请输入19位加油卡卡号");
                        break;
                    }

                    // The type code comes from the chooser text: "2" for 单位卡 and "1" for anything
                    // else, including the starting text.
                    presenter.validateCredentials(edit_account.getText().toString(), edit_pwd.getText().toString(), "单位卡".equals(spinner_userlogin_cardtype.getText().toString()) ? "2" : "1");
                }else {
                   // SMS mode sends the phone number and code to the presenter without local
                   // checks.
                   presenter.quickLogin(edit_phoneNo.getText().toString(),edit_verifyCode.getText().toString());
                }

                break;
            // Falls through to text_register, so both links open registration with fromPage
            // "login".
            case R.id.text_register2:

            case R.id.text_register:
                bundle = new Bundle();
                bundle.putString("fromPage", "login");
                intent = new Intent(this, UserRegisterActivity3.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);

                break;
            case R.id.text_accremenber:
                // The label toggles the checkbox, so tapping the text works like tapping the box.
                check_accremenber.setChecked(!check_accremenber.isChecked());
                break;
            case R.id.image_login_wechat:
                // Empty strings and type 1 go to presenter.otherLogin. The WeChat authorization
                // answer is handled later in onNewIntent.
                presenter.otherLogin("", "", 1);
                break;
            case R.id.btn_loginBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Selection handler for the account form. Position 0 gives the account form with text input
     * and the stored account number. Any other position gives the card form with number input and
     * the stored card number. Unlike the card chooser dialog, it leaves the password field
     * unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            edit_account.setHint(getString(R.string.userlogin_aacount_hint));
            edit_account.setInputType(InputType.TYPE_CLASS_TEXT);
            edit_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            if (StorageHelper.acctNo!=null&&StorageHelper.acctNo.length()>0){
                edit_account.setText(StorageHelper.acctNo);
            }else {
                edit_account.getText().clear();
            }

        } else {
            edit_account.setHint(getString(R.string.userlogin_aacount_hint2));
            edit_account.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            if (StorageHelper.cardNo!=null&&StorageHelper.cardNo.length()>0){
                edit_account.setText(StorageHelper.cardNo);
            }else {
                edit_account.getText().clear();
            }


        }
    }

    /**
     * When nothing is selected, the form stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Marks a request as running so the login broadcast will not close the screen, and disables
     * the container while the popup covers it.
     */
    @Override
    public void showProgress() {
        isFromLogin = true;
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    /**
     * Undoes showProgress. Clearing isFromLogin lets a later login broadcast close the screen
     * again.
     */
    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
        isFromLogin = false;
    }

    /**
     * Prompt for an empty username, with no auto-dismiss. The confirm button clears isFromLogin.
     */
    @Override
    public void setUsernameError() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.content("请输入用户名");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * The same kind of prompt for an empty password, but it closes itself after 2000 ms.
     */
    @Override
    public void setPasswordError() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.content("请输入密码");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Closes the screen unless the loading popup reports isExist(), which keeps the user here
     * while progress is shown.
     */
    @Override
    public void fromPage() {
        if (null != window) {
            if (window.isExist()) {
                return;
            }
        }
        finish();

    }

    /**
     * Tells the user an oil card already exists. However the dialog closes (confirm, outside tap,
     * back or auto-dismiss after 2000 ms), the dismiss listener opens the password-recovery web
     * page and finishes this screen.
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
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.content("您已办理加油卡,请找回密码");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //前往找回密码页面
                Intent intent = new Intent(UserActivity3.this, WorkWebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putString("title", getString(R.string.checkToRest_title));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Tells the presenter whether to remember the account: the checkbox in password mode, always
     * true in SMS mode.
     */
    @Override
    public boolean isRemenber() {
        if(isPassword){
            return check_accremenber.isChecked();
        }else {
            return true;
        }


    }

    /**
     * Login failure dialog worded for the current mode and closed automatically after 1500 ms. Its
     * confirm button clears isFromLogin.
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
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(1500);
        if(isPassword) {
            dialog.content("登录失败,请检查用户名或密码是否正确");
        }else {
            dialog.content("登录失败,请检查手机号或验证码是否正确");
        }
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Sets isFromLogin and makes the login button stop taking clicks, so it cannot be pressed
     * again while the result is shown.
     */
    @Override
    public void onLoginSuccess(String content) {
        isFromLogin = true;
        findViewById(R.id.btn_login).setClickable(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", true);
        // Tells other EventBus subscribers the user is logged in. This screen's own onEvent
        // ignores the event because isFromLogin is already true.
        EventBus.getDefault().post(new MessageEvent(0, bundle));

        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;

                    }
                });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(1500);
        dialog.content(content);
        // However the dialog closes (button, tap outside or auto-dismiss after 1500 ms), this
        // screen opens the page the login gate asked for ("toPage") and finishes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                toLoginTarget();
                finish();
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * 登录后前往登录入口要去的页面: the "toPage" extra of the login gates, with their "webUrl",
     * "webTitle", "hasSharBar" and "ercode" extras; "null", none or another value only returns.
     */
    private void toLoginTarget() {
        // Reads the intent that launched the screen. onNewIntent here does not call setIntent, so
        // WeChat result intents never replace it. If there are no extras or no toPage, nothing
        // opens.
        Bundle extras = getIntent().getExtras();
        String toPage = extras == null ? null : extras.getString("toPage");
        if (toPage == null) {
            return;
        }
        Intent intent;
        Bundle bundle = new Bundle();
        // Each known value picks a target screen and its id and title extras. The "id" numbers are
        // passed on as they are.
        switch (toPage) {
            case "quickRecharge":
                intent = new Intent(this, ShopWebViewActivity.class);
                bundle.putInt("id", 7);
                bundle.putString("title", "快捷充值");
                break;
            case "invoice":
                intent = new Intent(this, WorkWebviewActivity.class);
                bundle.putInt("id", 23);
                bundle.putString("title", "电子发票");
                break;
            case "coupon":
                intent = new Intent(this, WorkWebviewActivity.class);
                bundle.putInt("id", 1);
                bundle.putString("title", "优惠券");
                break;
            case "creditExchange":
                intent = new Intent(this, WorkWebviewActivity.class);
                bundle.putInt("id", 15);
                bundle.putString("title", "优惠兑");
                break;
            case "directSelling":
                intent = new Intent(this, WorkWebviewActivity.class);
                bundle.putInt("id", 20);
                bundle.putString("title", getString(R.string.text_direct_selling));
                break;
            case "oilCard":
                intent = new Intent(this, OilCardMenuActivity.class);
                break;
            case "carlife":
                intent = new Intent(this, CarLifeActivity.class);
                break;
            // Passes the "ercode" extra on with an empty title.
            case "ercodeResult":
                intent = new Intent(this, ShopWebViewActivity.class);
                bundle.putInt("id", 5);
                bundle.putString("title", "");
                bundle.putString("ercode", extras.getString("ercode"));
                break;
            // hasSharBar picks the screen. True opens ShopWebViewActivity with id 6; false or
            // missing opens OtherWebViewActivity with id 3. The URL and title come from webUrl and
            // webTitle.
            case "other":
                boolean isShopweb = extras.getBoolean("hasSharBar");
                intent = new Intent(this, isShopweb ? ShopWebViewActivity.class : OtherWebViewActivity.class);
                bundle.putInt("id", isShopweb ? 6 : 3);
                bundle.putString("url", extras.getString("webUrl"));
                bundle.putString("title", extras.getString("webTitle"));
                break;
            // Unknown values start nothing, and the success dialog's listener still finishes the
            // screen.
            default:
                return;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * General message dialog, also used for local input errors. Its dismiss listener clears
     * isFromLogin however the dialog closes, including an outside tap or the auto-dismiss after
     * 2000 ms.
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
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.content(msg);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isFromLogin = false;
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Network failure dialog with fixed text. It clears isFromLogin the same way as
     * onError(String).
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
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.content("登录失败,请检查网络");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isFromLogin = false;
            }
        });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * The third-party account is not linked yet, so openId, thirdType and url are handed to
     * UserBindActivity and this screen closes.
     */
    @Override
    public void toBind(String openId, String thirdType, String url) {
        Intent intent = new Intent(this, UserBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openId", openId);
        bundle.putString("thirdType", thirdType);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Starts a 60 s countdown with 1 s ticks. The message text is not shown.
     */
    @Override
    public void onSendSmsSuccess(String msg) {
        //开启倒计时
        timer = new ButtonCountDown(60000, 1000);
        timer.start();
    }

    /**
     * SMS failure dialog with no auto-dismiss. Only its confirm button listener clears
     * isFromLogin.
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
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Cancelling QQ sign-in leaves the screen unchanged.
     */
    @Override
    public void onCancel() {

    }

    /**
     * QQ sign-in result. The response must be a JSONObject with both openid and access_token,
     * which go to presenter.qqLogin. A missing key, a failed cast or a JSON error all show the
     * same failure dialog.
     */
    @Override
    public void onComplete(Object response) {
        try {

            JSONObject object = (JSONObject) response;
            if (object.has("openid") && object.has("access_token")) {
                presenter.qqLogin(object.getString("openid"), object.getString("access_token"));
            } else {
                onError("QQ授权失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError("QQ授权失败");
        }
    }

    /**
     * Passes the QQ SDK's error text to the message dialog.
     */
    @Override
    public void onError(UiError uiError) {
        onError(uiError.errorMessage);
    }

    /**
     * Both accessors give the presenter this activity.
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
     *验证码倒计时
     */
    class ButtonCountDown extends CountDownTimer {

        /**
         * Instantiate a new instance of CountDownTimer, specifying the total
         * duration of the timer and the interval at which the onTick(long)
         * callback method will be invoked.
         *
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and
         *                          {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ButtonCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Disables the button on every tick and shows whole seconds left using integer division,
         * so 59400 ms shows "59秒".
         */
        @Override
        public void onTick(long l) {

            btn_getVerfyCode.setEnabled(false);
            btn_getVerfyCode.setText(String.valueOf(l/1000)+"秒");

        }

        @Override
        public void onFinish() {
            btn_getVerfyCode.setEnabled(true);
            btn_getVerfyCode.setText("发送验证码");
        }
    }

}
