/*
 * Drives the account login screen: it reads the account or card number, the password and the card
 * type, and passes them to a presenter. The presenter reports back through the view callbacks
 * here, which show a loading window or modal dialogs and then finish the screen or open another
 * one. WeChat results arrive through onNewIntent and QQ results through the IUiListener callbacks,
 * and both are also handed to the presenter. The isFromLogin flag is shared by the loading window,
 * the dialogs and the EventBus subscriber. It keeps a login broadcast from closing the screen
 * while this screen has its own dialog or progress open.
 */
package com.telbelix.view.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.contrac.IUserLoginContract;
import com.telbelix.presenter.UserLoginPresenter;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ui.LoadingPopWindow;
import com.ui.SpinnerMapAdapter;
import com.ui.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts both as the login view the presenter calls back into and as the listener for QQ
 * authorization results.
 */
public class UserActivity extends Activity implements IUserLoginContract.IUserLoginView, IUiListener {

    /**
     * Created in init with this activity as its view and detached in onDestroy. Every login path
     * (password, WeChat code, QQ token) goes through it.
     */
    IUserLoginContract.IUserLoginPresenter presenter;

    EditText edit_account;
    EditText edit_pwd;

    Button btn_login;

    TypefaceTextView btn_loginBack;
    TextView text_register;
    TextView text_forget;
    TextView text_accremenber;
    ImageView image_login_qq;
    ImageView image_login_wechat;
    Spinner spinner_userlogin_cardtype;
    LinearLayout linear_userlogin_exchange;
    AppCompatCheckBox check_accremenber;

    /**
     * Loading overlay shown over relative_container. onDestroy releases it and sets the field to
     * null, so the later null checks also cover a destroyed screen.
     */
    LoadingPopWindow window;
    RelativeLayout relative_container;

    /**
     * True while this screen has a progress window or dialog of its own showing. onEvent reads it
     * to decide whether an isLogin broadcast should close the screen. Each dialog sets it back to
     * false when closed.
     */
    boolean isFromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        AndroidBug5497Workaround.assistActivity(this);
        EventBus.getDefault().register(this);
        init();
        initView();
    }

    private void init() {

        // Shared static flag. The exchange button sets it to 0 before switching screens, so
        // opening this screen sets it back to 1.
        StorageHelper.wechatLoginFlag = 1;

        presenter = new UserLoginPresenter(this);
        window = new LoadingPopWindow(this);
    }

    /**
     * Binds the views, gives all clickable views and the spinner an OnLoginClick handler, fills
     * the card-type spinner and restores the saved account and, if remembered, the password.
     */
    private void initView() {

        relative_container = findViewById(R.id.relative_container);

        linear_userlogin_exchange = findViewById(R.id.linear_userlogin_exchange);

        spinner_userlogin_cardtype = findViewById(R.id.spinner_userlogin_cardtype);

        btn_loginBack = findViewById(R.id.btn_loginBack);

        edit_account = findViewById(R.id.edit_account);
        edit_pwd = findViewById(R.id.edit_pwd);

        image_login_qq = findViewById(R.id.image_login_qq);
        image_login_wechat = findViewById(R.id.image_login_wechat);

        check_accremenber = findViewById(R.id.check_accremenber);

        text_register = findViewById(R.id.text_register);

        btn_login = findViewById(R.id.btn_login);

        text_forget = findViewById(R.id.text_forget);
        text_accremenber = findViewById(R.id.text_accremenber);

        // The remember box always starts unchecked, even when a password is restored below.
        // isRemenber reports only what the user ticks on this visit.
        check_accremenber.setChecked(false);
        check_accremenber.setClickable(true);

        // A new OnLoginClick is made for each view. The handler keeps no state of its own, so
        // separate instances behave the same as a shared one.
        linear_userlogin_exchange.setOnClickListener(new OnLoginClick());
        btn_login.setOnClickListener(new OnLoginClick());
        btn_loginBack.setOnClickListener(new OnLoginClick());
        text_accremenber.setOnClickListener(new OnLoginClick());
        text_forget.setOnClickListener(new OnLoginClick());
        text_register.setOnClickListener(new OnLoginClick());
        image_login_qq.setOnClickListener(new OnLoginClick());
        image_login_wechat.setOnClickListener(new OnLoginClick());

        // Each spinner entry is a map with a display label under "key" and a type code under
        // "value". The login button sends the "value" of the selected entry, "1" or "2", to the
        // presenter.
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("key","个人卡");
        map.put("value","1");
        list.add(map);
        Map<String, String> map2 = new HashMap<>();
        map2.put("key","单位卡");
        map2.put("value","2");
        list.add(map2);
        SpinnerMapAdapter adapter = new SpinnerMapAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
        spinner_userlogin_cardtype.setAdapter(adapter);
        spinner_userlogin_cardtype.setDropDownVerticalOffset(100);
        spinner_userlogin_cardtype.setGravity(Gravity.BOTTOM);
        spinner_userlogin_cardtype.setOnItemSelectedListener(new OnLoginClick());
        spinner_userlogin_cardtype.setSelection(0);

        edit_account.setText(StorageHelper.acctNo);
        // A stored account type of "2" preselects the second entry, and any other value preselects
        // the first. The selection listener then refills edit_account from acctNo or cardNo for
        // that position, so the text set just above may be replaced.
        spinner_userlogin_cardtype.setSelection(StorageHelper.acctType.equals("2") ? 1 : 0);

        // The password is restored only when the stored remember flag is set; otherwise the field
        // stays empty.
        if(StorageHelper.isRemember){
            edit_pwd.setText(StorageHelper.password);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent event){
        Bundle bundle = event.getBundle();
        if(bundle.getBoolean("isLogin") && !isFromLogin){
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        isFromLogin = false;
        if(window!=null && window.isExist()){
            window.hide();
            window.release();
            window = null;
        }
        presenter.detachView();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        fromPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if(bundle==null){
            return;
        }
        if(!bundle.containsKey("wechat")){
            return;
        }
        boolean isWeChatFlag = bundle.getBoolean("wechat",false);
        if(!bundle.containsKey("errCode")){
            return;
        }
        if(!isWeChatFlag){
            return;
        }
        int errCode = bundle.getInt("errCode");
        // errCode 0 means success. The app id is read from the manifest meta-data key
        // wechat_app_id and sent with the returned code to the presenter.
        if(errCode == 0){
            try {
                String meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("wechat_app_id");
                String code = bundle.getString("code");
                presenter.wechatLogin(meta,code);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                onError("微信打开失败");
            }
        }else {
            // Any nonzero code other than -4 falls into the last branch. For example, -2 shows the
            // user-cancelled message.
            if(errCode== -4){
                onError("用户拒绝授权");
            }else{
                onError("用户取消");
            }
        }
    }

    /**
     * 显示进度条
     * */
    @Override
    public void showProgress() {
        // Sets the flag before showing the overlay, so a login broadcast arriving during the
        // request does not close this screen. The container is disabled while the overlay is up.
        isFromLogin = true;
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    /**
     * 隐藏进度条
     * */
    @Override
    public void hideProgress() {
        // Undoes showProgress in the reverse order and clears the flag.
        window.hide();
        relative_container.setEnabled(true);
        isFromLogin = false;
    }

    @Override
    public void setUsernameError() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(UserActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isFromLogin = false;
                    }
                });
        dialog.btnNum(1);
        dialog.content("用户名不能为空");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void setPasswordError() {
        isFromLogin = true;
        final NormalDialog  dialog = new NormalDialog(UserActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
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
        dialog.autoDismissDelay(2000);
        dialog.content("请输入密码");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * 加载框未显示时关闭页面
     * */
    @Override
    public void fromPage() {
        // Finishes only when no loading window exists. A window set to null by onDestroy also
        // counts as absent.
        if(window==null || !window.isExist()) {
            finish();
        }
    }
    @Override
    public void toPage() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(UserActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("登录");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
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
        dialog.autoDismissDelay(2000);
        dialog.content("您已办理加油卡,请找回密码");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(UserActivity.this, WorkWebviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",0);
                        bundle.putString("title",getString(R.string.checkToRest_title));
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
     * 是否记住用户名
     * */
    @Override
    public boolean isRemenber() {
        return check_accremenber.isChecked();
    }

    /**
     * 登录失败时文本显示
     * */
    @Override
    public void onLoginError() {
        isFromLogin = true;
        // Auto-dismisses after 1500 ms. It has no dismiss listener, so only the button clears
        // isFromLogin.
        final NormalDialog dialog = new NormalDialog(UserActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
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
        dialog.autoDismissDelay(1500);
        dialog.content("登录失败,请检查用户名或密码是否正确");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * 登录成功时文本显示
     * */
    @Override
    public void onLoginSuccess(String message) {
        // The flag is set before posting, so this screen's own onEvent skips finishing. The
        // dismiss listener finishes the screen after the message closes, either by the 1500 ms
        // timer or by the user.
        isFromLogin = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin",true);
        EventBus.getDefault().post(new MessageEvent(0,bundle));
        final NormalDialog dialog = new NormalDialog(UserActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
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
        dialog.autoDismissDelay(1500);
        dialog.content(message);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * 错误提示文本显示
     * */
    @Override
    public void onError(String message) {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(UserActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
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
        dialog.autoDismissDelay(2000);
        dialog.content(message);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isFromLogin = false;
                    }
                });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * 登录失败时文本显示
     * */
    @Override
    public void onError() {
        isFromLogin = true;
        final NormalDialog dialog = new NormalDialog(UserActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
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
        dialog.autoDismissDelay(2000);
        dialog.content("登录失败,请检查网络");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isFromLogin = false;
                    }
                });
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * The SMS callbacks belong to the view contract and are left empty because this screen sends
     * no SMS.
     */
    @Override
    public void onSendSmsError(String message) {

    }

    @Override
    public void onSendSmsSuccess(String message) {

    }

    @Override
    public void toBind(String openId, String thirdType, String url) {
        Intent intent = new Intent(UserActivity.this, UserBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openId",openId);
        bundle.putString("thirdType",thirdType);
        bundle.putString("url",url);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200 && resultCode == 1){
            finish();
        }
    }

    @Override
    public void onComplete(Object o) {
        try {
            JSONObject jsonObject = (JSONObject) o;
            if (jsonObject.has("openid") && jsonObject.has("access_token")) {
                String openid = jsonObject.getString("openid");
                String access_token = jsonObject.getString("access_token");
                presenter.qqLogin(openid, access_token);
            } else {
                onError("QQ授权失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError("QQ授权失败");
        }
    }

    @Override
    public void onError(UiError uiError) {
        onError(uiError.errorMessage);
    }

    @Override
    public void onCancel() {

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
     * Single handler type for every clickable view and for card-type changes. It dispatches by
     * view id and uses the outer activity's fields directly.
     */
    class OnLoginClick implements View.OnClickListener, AdapterView.OnItemSelectedListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.linear_userlogin_exchange:
                    //切换登录
                    StorageHelper.wechatLoginFlag = 0;
                    // Passes this screen's own extras on to UserActivity3 and finishes, so the
                    // other screen takes this one's place in the back stack.
                    Bundle bundle = getIntent().getExtras();
                    Intent intent = new Intent(UserActivity.this, UserActivity3.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_loginBack:
                    //返回
                    onBackPressed();
                    break;
                case R.id.text_register:
                    //注册
                    Bundle b_register = new Bundle();
                    b_register.putString("fromPage","login");
                    Intent i_register = new Intent(UserActivity.this,UserRegisterActivity2.class);
                    i_register.putExtras(b_register);
                    startActivityForResult(i_register,200);
                    break;
                case R.id.btn_login:
                    //登录

                    if(spinner_userlogin_cardtype.getSelectedItemPosition()==1 && edit_account.getText().length()!=19){
                        onError("请输入19位加油卡卡号");
                    }else{
                        Map<String, String> map = (Map<String, String>) spinner_userlogin_cardtype.getSelectedItem();
                        presenter.validateCredentials(edit_account.getText().toString(), edit_pwd.getText().toString(),map.get("value"));
                    }
                    break;
                case R.id.text_forget:
                    //忘记密码
                    Intent i_forget = new Intent(UserActivity.this,WorkWebviewActivity.class);
                    Bundle b_forget = new Bundle();
                    b_forget.putInt("id",0);
                    b_forget.putString("title",getString(R.string.forgetpwd_title));
                    i_forget.putExtras(b_forget);
                    startActivityForResult(i_forget,200);
                    break;
                case R.id.text_accremenber:
                    //仅保存账号
                    check_accremenber.setChecked(!check_accremenber.isChecked());
                    break;
                case R.id.image_login_qq:
                    //qq登录
                    onError("暂未开放此功能");
                    break;
                case R.id.image_login_wechat:
                    //微信登录
                    presenter.otherLogin("","",1);
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if(position==0){
                edit_account.setHint(getString(R.string.userlogin_aacount_hint));
                edit_account.setInputType(InputType.TYPE_CLASS_TEXT);
                edit_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                if(StorageHelper.acctNo!=null && StorageHelper.acctNo.length()>0){
                    edit_account.setText(StorageHelper.acctNo);
                }else {
                    edit_account.getText().clear();
                }
            }else{
                edit_account.setHint(getString(R.string.userlogin_aacount_hint2));
                edit_account.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                if(StorageHelper.cardNo!=null && StorageHelper.cardNo.length()>0){
                    edit_account.setText(StorageHelper.cardNo);
                }else {
                    edit_account.getText().clear();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
