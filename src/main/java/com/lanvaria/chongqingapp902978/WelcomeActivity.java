/*
 * Shows a full-screen splash, sets up the WeChat and QQ login helpers, and loads the stored ad and
 * user records from Realm into the presenter and into static StorageHelper fields. Depending on
 * whether a user record exists and has accepted the user agreement, it either shows the agreement
 * dialog or routes straight to a version check or auto-login through the presenter. handleUrl runs
 * after init and turns a deep-link intent into extras on the activity's own intent. The presenter
 * later calls one of the toPage overloads, which copy those extras forward to MainActivity or
 * AdActivity and finish this screen.
 */
package com.lanvaria.chongqingapp902978;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.view.WindowManager;

import com.db.AdInfoBean;
import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.telbelix.contrac.IWelcomeContract;
import com.telbelix.presenter.WelcomePresenter;
import com.telbelix.view.welcome.AdActivity;
import com.ui.WelcomeAgreeDialog;
import com.utils.FileUtils;
import com.utils.HttpType;
import com.utils.PackageUtils;
import com.utils.wechat.QQUtils;
import com.utils.wechat.WechatUtils;

import io.realm.Realm;

import java.util.Objects;

/**
 * 欢迎界面，第一个页面
 */
public class WelcomeActivity extends Activity implements IWelcomeContract.IWelcomeView , View.OnClickListener {
    private static final String TAG = "WelcomeActivity";
    private WelcomeAgreeDialog dialog;
    private final int SPLASH_DISPLAY_LENGHT = 3000;
    Realm mRealm ;
    IWelcomeContract.IWelcomePresenter presenter ;
    /**
     * Main-thread handler that the delayed toPage overloads post to; onDestroy clears it.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_splashscreen); // splash screen

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        init();
        handleUrl();
    }
    private void init(){
        //初始化
        try {
            // Registration errors are only printed, so startup goes on, and the installed-app
            // checks below still run.
            WechatUtils.getInstance();
            QQUtils.getInstance();
            WechatUtils.registerApi(getApplicationContext(), PackageUtils.getMetaValue(getApplicationContext(),"wechat_app_id"));
            QQUtils.registerApi(getApplicationContext(), PackageUtils.getMetaValue(getApplicationContext(),"qq_app_id"));

        }catch (Exception e){
            e.printStackTrace();
        }
        // StorageHelper holds process-wide static state that later screens read, so it is filled
        // here before any navigation.
        StorageHelper.isWechatAvailble = WechatUtils.isWechatInstalled();
        StorageHelper.isQQAvailble = QQUtils.isQQInstalled(getApplicationContext());
        presenter = new WelcomePresenter(this);
        // This instance stays open for the activity's lifetime; the agreement listener writes
        // through it and onDestroy closes it.
        mRealm = Realm.getDefaultInstance();
        UserInfoBean userInfoBean = mRealm.where(UserInfoBean.class).findFirst();
        AdInfoBean dbAdInfoBean = mRealm.where(AdInfoBean.class).findFirst();
        if (dbAdInfoBean != null) {
            boolean isAd = dbAdInfoBean.isHasNewAd();
            String imgPath = dbAdInfoBean.getAdName();
            String webUrl = dbAdInfoBean.getWebUrl();
            String adTitle = dbAdInfoBean.getImageId();
            //判断文件是否存在
            if (FileUtils.isFileExist(imgPath)){
                presenter.setAdInitData(isAd,imgPath,webUrl,adTitle);
            }else {
                mRealm.beginTransaction();
                //清空广告记录
                dbAdInfoBean.setAdName("");
                dbAdInfoBean.setHasNewAd(false);
                dbAdInfoBean.setWebUrl("");
                dbAdInfoBean.setImageId("");
                mRealm.commitTransaction();
                presenter.setAdInitData(dbAdInfoBean.isHasNewAd(),dbAdInfoBean.getAdName(),dbAdInfoBean.getWebUrl(),dbAdInfoBean.getImageId());
            }

        }else {
            mRealm.beginTransaction();
            // Creates the single ad row with primary key 1, so findFirst finds it on the next
            // launch.
            AdInfoBean newAdBean = mRealm.createObject(AdInfoBean.class, 1);
            newAdBean.setAdName("");
            newAdBean.setHasNewAd(false);
            newAdBean.setWebUrl("");
            newAdBean.setImageId("");
            mRealm.commitTransaction();
            presenter.setAdInitData(newAdBean.isHasNewAd(),newAdBean.getAdName(),newAdBean.getWebUrl(),newAdBean.getImageId());
        }

        // The user fields are copied only when a record exists. On a first launch they are left as
        // they were, and the record is created only if the user agrees.
        if(userInfoBean != null){
            StorageHelper.acctNo              = userInfoBean.getAcctNo();
            StorageHelper.acctNoMi            = userInfoBean.getAcctNoMi();
            StorageHelper.password            = userInfoBean.getPassword();
            StorageHelper.isLogin             = userInfoBean.isLogin();
            StorageHelper.cardNo              = userInfoBean.getCardNo();
            StorageHelper.sessionNo           = userInfoBean.getSessionNo();
            StorageHelper.acctType            = userInfoBean.getAcctType();
            StorageHelper.equipmentId         = userInfoBean.getUserId();
            StorageHelper.isEmpolyee          = userInfoBean.isEmpolyee();
            StorageHelper.realName            = userInfoBean.getRealName();
            StorageHelper.isRemember          = userInfoBean.isRemenber();
            StorageHelper.updateDirectly      = userInfoBean.isUpdateDirectly();
            // A saved user who has not accepted the agreement sees the dialog. Agreeing records it
            // through the presenter and then follows the same routing as the already-agreed
            // branch.
            if (!userInfoBean.isAgreed()){
                //如果不是true，弹出用户协议确认窗口
                dialog = new WelcomeAgreeDialog.AlertBuilder(this)
                        .setOnDisagreeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Declining ends the whole process rather than only this activity.
                                killAppProcess();
                            }
                        }).setOnAgreeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.agreeLicense();
                        dialog.dismiss();
                        // Only a remembered user who is still logged in goes to auto-login. If
                        // isRemember is false, the login flag is forced off and a version check
                        // runs, and a remembered but logged-out user also gets a version check.
                        if(!StorageHelper.isRemember){
                            StorageHelper.isLogin = false;
                            presenter.checkVersion();
                        }else {
                            if (StorageHelper.isLogin == false){
                                StorageHelper.isLogin = false;
                                presenter.checkVersion();
                            }else {
                                //进入自动登录流程
                                presenter.handleLogin();
                            }
                        }

                    }
                }).create();

                dialog.show();
            }else {
                //true , 直接走程序自动登录
                //自动登录
                if(!StorageHelper.isRemember){
                    StorageHelper.isLogin = false;
                    presenter.checkVersion();
                }else {
                    if (StorageHelper.isLogin == false){
                        StorageHelper.isLogin = false;
                        presenter.checkVersion();
                    }else {
                        //自动登录流程
                        presenter.handleLogin();
                    }
                }
                //第一次进来过，
            }

        }else {
            //第一次进来   //用户一次都没有操作过
            //显示弹框
            dialog = new WelcomeAgreeDialog.AlertBuilder(this)
                    .setOnDisagreeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            killAppProcess();
                        }
                    }).setOnAgreeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //write data to db
                    mRealm.beginTransaction();
                    // First acceptance creates the user row with primary key 1, blank fields and
                    // agreed set to true, so later launches skip the dialog and take the agreed
                    // branch.
                    UserInfoBean userInfo = mRealm.createObject(UserInfoBean.class, 1);
                    userInfo.setAcctType("");
                    userInfo.setUserId("");
                    userInfo.setAcctNo("");
                    userInfo.setAcctNoMi("");
                    userInfo.setSessionNo("");
                    userInfo.setEmpolyee(false);
                    userInfo.setRealName("");
                    userInfo.setLogin(false);
                    userInfo.setRemenber(false);
                    userInfo.setPassword("");
                    userInfo.setUpdateDirectly(false);
                    //用户条款
                    userInfo.setAgreed(true);
                    mRealm.commitTransaction();
                    // A new user has nothing to auto-login with, so only the version check runs.
                    presenter.checkVersion();
                }
            }).create();

            dialog.show();
        }
    }
    private void handleUrl(){
        try {
            Intent intent = getIntent();
            // A missing intent data Uri or a missing url parameter throws, and the exception is
            // caught below, so the launch goes on as a plain start.
            if (intent.getScheme()!=null && intent.getScheme().equals(getString(R.string.scheme))) {
                Uri uri = intent.getData();
                // Example: a link in the app's scheme with last path segment open and query
                // url=page.html&reqLogin=true gives action "open", the base HttpUrl plus
                // "page.html", and true.
                String action = uri.getLastPathSegment();
                String url = Objects.requireNonNull(uri.getQueryParameter("url"));
                String url2 = HttpType.HttpUrl.HttpUrl + url;
                // parseBoolean gives false for a missing parameter and for any value other than
                // "true", ignoring case.
                boolean reqLogin = Boolean.parseBoolean(uri.getQueryParameter("reqLogin"));

                // The three extras are written only after all parsing succeeds. A missing url
                // parameter makes requireNonNull throw, so either all three are set or none is.
                getIntent().putExtra("web_action", action);
                getIntent().putExtra("web_url", url2);
                getIntent().putExtra("web_reqLogin", reqLogin);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onDestroy() {
        // Balances the getDefaultInstance call in init.
        mRealm.close();
        mRealm = null;

        if (presenter != null){
            presenter.detachView();
            presenter = null;
        }
        // Drops any pending delayed navigation, so a splash destroyed before its timer fires does
        // not start the next screen.
        handler.removeCallbacksAndMessages(null);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void toPage() {
        // A fresh intent is used, so only the three deep-link extras reach MainActivity, not the
        // launch intent's data.
        Intent i = new Intent();
        if (getIntent().hasExtra("web_action")){
            Bundle data = new Bundle();
            data.putString("web_action", getIntent().getStringExtra("web_action"));
            data.putString("web_url", getIntent().getStringExtra("web_url"));
            data.putBoolean("web_reqLogin", getIntent().getBooleanExtra("web_reqLogin", false));
            i.putExtras(data);
        }
        i.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(i);
        // Finishing removes the splash from the back stack.
        this.finish();

    }

    @Override
    public void toPage(int seconds) {

        handler.postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent();
                if (getIntent().hasExtra("web_action")){
                    i.putExtra("web_action", getIntent().getStringExtra("web_action"));
                    i.putExtra("web_url", getIntent().getStringExtra("web_url"));
                    i.putExtra("web_reqLogin", getIntent().getBooleanExtra("web_reqLogin", false));
                }
                i.setClass(WelcomeActivity.this, MainActivity.class);
                startActivity(i);
                WelcomeActivity.this.finish();
            }
        }, seconds*1000);
    }

    @Override
    public void toPage(Intent intent) {
        // The caller decides the extras; only the target class is set here.
        intent.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void toPage(String imgName, String webUrl, String webTitle) {
        // The ad image path, link and title go onto the launch intent itself, which is then sent
        // to AdActivity.
        getIntent().putExtra("imgFile", imgName);//广告图片路径
        getIntent().putExtra("webUrl", webUrl);
        getIntent().putExtra("webTitle", webTitle);

        // intent is the same object as getIntent(), so it already carries the deep-link extras and
        // any data the activity was started with.
        Intent intent = getIntent();
        if (getIntent().hasExtra("web_action")){
            intent.putExtra("web_action", getIntent().getStringExtra("web_action"));
            intent.putExtra("web_url", getIntent().getStringExtra("web_url"));
            intent.putExtra("web_reqLogin", getIntent().getBooleanExtra("web_reqLogin", false));
        }

        intent.setClass(WelcomeActivity.this, AdActivity.class);
        // AdActivity opens after a fixed one-second delay, which onDestroy cancels if the splash
        // goes away first.
        handler.postDelayed(new Runnable() {
            public void run() {

                startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 1000);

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
    public void onClick(View v) {
    }

    public void killAppProcess() {
        // Killing its own pid ends the process; System.exit follows it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
