/*
 * Settings screen acting as the view side of a presenter contract. Clicks are dispatched by view
 * id either to presenter calls (logout, cache clearing, version check) or to other screens. The
 * presenter reports back through the ISettingView callbacks, which show dialogs or the loading
 * popup. The update row requests two storage permissions with code 200 on Android 6.0+, and the
 * version check runs only once both are granted. onDestroy releases the popup and detaches the
 * presenter, so no callback should touch the presenter after that.
 */
package com.telbelix.view.set;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.contrac.ISettingContract;
import com.telbelix.presenter.SettingPresenter;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.WelcomeAgreeDialog;
import com.utils.DataCleanUtils;
import com.utils.download.DownloadUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends Activity implements ISettingContract.ISettingView{

    ISettingContract.ISettingPresenter presenter;
    RelativeLayout relative_container;
    TypefaceTextView btn_Back;
    Button btn_logout;
    LinearLayout linear_setting_modifyPwd,
            linear_setting_aboutUs,
            linear_setting_clear,
            linear_setting_update,
            linear_setting_lic;
    //版本号
    TextView text_curr_version;
    //缓存大小
    TextView text_set_cache;
    /**
     * Set to false the first time the window gains focus.
     */
    boolean isFirstInit=true;
    LoadingPopWindow window;
    /**
     * Filled by onHasNewVersion from the launching Intent's extras and read later by the upgrade
     * button's listener.
     */
    String url,version,msg,apkName;

    /**
     * Requested together; onRequestPermissionsResult relies on this order, reading the results at
     * index 0 and 1.
     */
    String[] permissions=new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Kept in a field so the license dialog's own button listeners can dismiss it.
     */
    private WelcomeAgreeDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        AndroidBug5497Workaround.assistActivity(this);
        // The presenter must exist before initView wires the click listeners that call it.
        presenter=new SettingPresenter(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading popup is showing; the null test also covers the state
        // after onDestroy has cleared window.
        if (null==window||!window.isExist()){
            finish();
        }
    }

    private void initView() {
        // Created before any click can reach showProgress, which shows this popup anchored to
        // relative_container.
        window=new LoadingPopWindow(this);
        relative_container=(RelativeLayout)findViewById(R.id.relative_container);
        btn_Back=(TypefaceTextView)findViewById(R.id.btn_Back);
        btn_logout=(Button)findViewById(R.id.btn_logout);
        linear_setting_modifyPwd=(LinearLayout)findViewById(R.id.linear_setting_modifyPwd);
        linear_setting_aboutUs=(LinearLayout)findViewById(R.id.linear_setting_aboutUs);
        linear_setting_clear=(LinearLayout)findViewById(R.id.linear_setting_clear);
        linear_setting_update=(LinearLayout)findViewById(R.id.linear_setting_update);
        linear_setting_lic=(LinearLayout)findViewById(R.id.linear_setting_lic);
        text_curr_version=(TextView)findViewById(R.id.text_curr_version);
        text_set_cache=(TextView)findViewById(R.id.text_set_cache);
        // Version and cache size share one try block, so any exception, such as a failed package
        // lookup, replaces both labels with the fallbacks " V0.0.1" and "0.0B".
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            // This local shadows the version field, which stays unchanged here.
            String  version = info.versionName;
            long cacheSize=DataCleanUtils.getFolderSize(getActivity().getApplicationContext().getCacheDir());
            text_set_cache.setText(DataCleanUtils.getFormatSize(cacheSize));
            text_curr_version.setText(getString(R.string.me_about_version)+" V"+version);
        } catch (Exception e) {
            e.printStackTrace();
            text_curr_version.setText(getString(R.string.me_about_version)+" V0.0.1");
            text_set_cache.setText("0.0B");
        }
        // Each view gets its own listener instance, but all of them dispatch the same way by view
        // id.
        btn_Back.setOnClickListener(new MyClickListener());
        btn_logout.setOnClickListener(new MyClickListener());
        linear_setting_update.setOnClickListener(new MyClickListener());
        linear_setting_lic.setOnClickListener(new MyClickListener());
        linear_setting_aboutUs.setOnClickListener(new MyClickListener());
        linear_setting_modifyPwd.setOnClickListener(new MyClickListener());
        linear_setting_clear.setOnClickListener(new MyClickListener());
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_Back:
                    onBackPressed();
                    break;
                case R.id.btn_logout:
                    presenter.logout();
                    break;
                case R.id.linear_setting_clear:
                    presenter.clearCacheHandle();
                    break;
                case R.id.linear_setting_lic:
                    openlic();
                    break;
                case R.id.linear_setting_update:
                    // Below API 23 the version check runs immediately; otherwise it is deferred
                    // until the permission result for code 200 arrives.
                    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                        presenter.checkVersion();
                    }else {
                        //先检测权限
                        requestPermissions(permissions,200);
                    }

                    break;
                case R.id.linear_setting_modifyPwd:
                    // Opens the web view screen, passing the "id" and "title" extras in a Bundle.
                    Intent modify=new Intent(SettingActivity.this,WorkWebviewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("id",17);
                    bundle.putString("title",getString(R.string.me_setting_modify_title));
                    modify.putExtras(bundle);
                    startActivity(modify);
                    break;
                case R.id.linear_setting_aboutUs:
                    Intent about=new Intent(SettingActivity.this,AboutUsActivity.class);
                    startActivity(about);
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirstInit){
            isFirstInit=false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden and released only if it still exists; nulling it lets
        // onBackPressed's null test pass afterwards.
        if (null!=window&&window.isExist()){
            window.hide();
            window.release();
            window=null;
        }
        // The presenter is detached before super.onDestroy, so later presenter results have no
        // view to call.
        presenter.detachView();
        super.onDestroy();
        System.gc();
    }

    @Override
    public Context getContext() {
        // Both contract accessors return this activity itself.
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Navigation hooks of the contract that do nothing on this screen.
     */
    @Override
    public void fromPage() {

    }

    @Override
    public void toPage() {

    }

    @Override
    public void showProgress() {
        // The container is disabled while the popup shows over it; hideProgress undoes this in
        // reverse order.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void onLogoutSuccess() {
        // A MessageEvent with code 0 and isLogin=false goes out on the default EventBus before the
        // dialog appears, so subscribers see the logout at once.
        Bundle b=new Bundle();
        b.putBoolean("isLogin",false);
        EventBus.getDefault().post(new MessageEvent(0,b));
        NormalDialog dialog=new NormalDialog(getContext());
        // Disabled so the logout cannot be triggered twice while the confirmation is showing.
        btn_logout.setClickable(false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        // Auto-dismisses after 2000 ms; any dismissal, whether automatic, by the button, by back
        // or by an outside touch, finishes the activity through the listener below.
        dialog.autoDismiss(true);
        dialog.autoDismissDelay(2000);
        dialog.btnNum(1);
        dialog.content("登出成功");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClearCacheSuccess() {
        NormalDialog dialog=new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        // The anonymous listener refers to the local dialog, which is effectively final.
        dialog.setOnBtnClickL(new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        // The cache label is reset to "0.0B" only when the dialog is dismissed, by whatever means.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                text_set_cache.setText("0.0B");
            }
        });
        dialog.btnNum(1);
        dialog.content("清除成功");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onHasNewVersion() {
        // The four update values come from the Intent that started this activity, not from the
        // presenter; ".apk" is appended to the name used for the download.
        url=getActivity().getIntent().getStringExtra("url");
        version=getActivity().getIntent().getStringExtra("version");
        msg=getActivity().getIntent().getStringExtra("msg");
        apkName=getActivity().getIntent().getStringExtra("apkName")+".apk";
        NormalDialog dialog=new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("当前有新版本:v"+version);
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("取消","升级");
        // The first listener matches the first button text (cancel) and only dismisses. The second
        // starts a DownloadUtils download of url as apkName, then dismisses.
        dialog.setOnBtnClickL(new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        },new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                DownloadUtils utils=new DownloadUtils(getActivity().getApplicationContext());
                utils.download(url,apkName);
                dialog.dismiss();
            }
        });
        dialog.btnNum(2);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onError(String msg) {
        // Single-button dialog showing the message passed in by the presenter.
        NormalDialog dialog=new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL(){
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 200:
                // Fewer than two results, such as the empty array of a cancelled request, ends
                // here without action.
                if (grantResults.length<2){
                    break;
                }
                // Both storage permissions must be granted; any denial shows the settings dialog
                // with the storage hint text.
                if (grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
                    presenter.checkVersion();
                }else {
                    openSettingAction(getString(R.string.permission_write_external_hint));
                }
                break;
        }
    }

    /**
     * Joins each non-empty argument followed by "、", then subSequence drops the last character,
     * i.e. the trailing separator; for example ("A","B") gives "A、B、", which becomes "A、B" in the
     * message.
     */
    private void openSettingAction(String... permissions) {
        String str="";
        for (String p:permissions){
            if (!p.equals("")){
                str+=p+"、";
            }
        }
        new AlertDialog.Builder(getContext()).setMessage("当前无"+str.subSequence(0,str.length()-1)+",请先开启权限").setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivity(intent);
            }
        }).setNegativeButton("取消",null).create().show();
    }

    /**
     * 关于开源许可证
     */
    public void openlic(){
        // Both buttons of the license dialog only dismiss it.
        dialog = new WelcomeAgreeDialog.AlertBuilder(this)
                .setOnDisagreeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dialog.dismiss();
                    }
                })
                .setOnAgreeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }
}
