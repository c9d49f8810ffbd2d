/*
 * Base activity that fixes the setup order for subclasses and provides shared helpers for the
 * title bar, visibility and loading dialogs. onCreate sets the layout from getLayoutId and colours
 * the status bar white with dark icons. It then calls initPresenter, initView, initNoNet,
 * initWidget (which calls loadData by default), initData and addListener in that order. Last, it
 * registers with EventBus when useEventBus returns true. Clicks routed through onClick reach
 * onClickEvent first and then the repeated-click handler. Loading dialogs are created lazily,
 * reused, and dismissed in onStop and onDestroy.
 */
package com.mellavan.mssclient.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.utils.RepeatedClickHandler;
import com.mellavan.mssclient.view.loading.BaseLoadingDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class MyBaseActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * 获取布局ID
     *
     * @return
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any init hook, since each one looks up views with
        // findViewById.
        setContentView(getLayoutId());
        //设置字体颜色 黑字
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        // Created before the hooks run, so any click delivered later already has a handler.
        repeatedClickHandler = new RepeatedClickHandler();
        initPresenter();
        // 初始化View
        initView();
        // Runs after initView, so the no-network layout, if the subclass layout contains it,
        // starts hidden.
        initNoNet();
        // 初始化Widget的操作
        initWidget();
        // 初始化数据
        initData();
        addListener();
        if (useEventBus()) {
            // Registering here and unregistering in onDestroy both depend on useEventBus, so an
            // override must return the same value for the activity's whole life.
            EventBus.getDefault().register(this);
        }
    }

    protected void initPresenter() {
    }

    protected View backLayout;
    protected TextView tvTitle;
    protected View rlToolBar;
    protected LinearLayout llNoNetOrWeakNet;

    /**
     * 统一的head返回标题初始化
     *
     * @param title
     */
    protected void initTitleBar(String title) {
        // Unlike the three-argument overload, this one hides view_top and also looks up backImg
        // and rlToolBar. Views missing from the layout are tolerated.
        goneTitleTop();
        backImg = (ImageView) findViewById(R.id.iv_titlebar_left);
        backLayout = (View) findViewById(R.id.layout_titlebar_left);
        tvTitle = (TextView) findViewById(R.id.tv_titlebar_center);
        rlToolBar = findViewById(R.id.rl_toolbar);
        if (backLayout != null) {
            backLayout.setOnClickListener(view -> finish());
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }


    public void setTitleName(String title) {
        // There are no null checks here, so the layout must contain both title-bar ids.
        TextView titleName = (TextView) findViewById(R.id.tv_titlebar_center);
        titleName.setText(title);
        View view = findViewById(R.id.layout_titlebar_left);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBaseActivity.this.finish();
            }

        });
        iv_titlebar_right = (ImageView) findViewById(R.id.iv_titlebar_right);
    }

    /**
     * 隐藏掉标题栏上面的View
     */
    protected void goneTitleTop() {
        gone(R.id.view_top);
    }


    /**
     * 是否使用EventBus
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * 初始化
     */
    public abstract void initView();

    /**
     * 初始化Widget操作
     */
    protected void initWidget() {
        // A subclass that overrides initWidget must call super or loadData itself, or data loading
        // is skipped.
        loadData();
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 加载数据
     */
    protected void loadData() {

    }


    protected void addListener() {

    }


    @Override
    public void onClick(View v) {
        onClickEvent(v);
        // Runs after onClickEvent, so the subclass reacts before the handler sees the view.
        repeatedClickHandler.handleRepeatedClick(v);
    }

    protected abstract void onClickEvent(View v);

    private RepeatedClickHandler repeatedClickHandler;

    protected ImageView backImg;

    protected void initTitleBar(String title, boolean isBack, View.OnClickListener onRightClick_InVisible_User) {
        // Sets only the back action and the title text, and leaves view_top as it is.
        backLayout = (View) findViewById(R.id.layout_titlebar_left);
        tvTitle = (TextView) findViewById(R.id.tv_titlebar_center);
        if (backLayout != null) {
            backLayout.setOnClickListener(view -> finish());
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void gone(View... views) {
        // Null or empty varargs and null entries are ignored.
        if (views != null && views.length > 0) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void gone(int... ids) {
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                // Ids not in the current layout resolve to null and are skipped.
                View view = findView2(id);
                if (view != null) {
                    gone(view);
                }
            }
        }
    }

    private View findView2(int id) {
        return findViewById(id);
    }

    protected void initStatusBar() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true, 0.2f);
    }

    private ProgressDialog progressDialog;
    private Dialog loadingDialog;

    public void showLoaddingDialog(String msg) {
        // The ProgressDialog is built only once, so the message from the first call is kept for
        // all later calls. An empty or null message gets the default text.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = new ProgressDialog(this);
            if (TextUtils.isEmpty(msg)) {
                progressDialog.setMessage("请稍后...");
            } else {
                progressDialog.setMessage(msg);
            }
        }
        // isFinishing stops a dialog from being shown on an activity that is closing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void showLoaddingDialog() {
        if (loadingDialog == null && !isFinishing()) {
            BaseLoadingDialog baseLoadingDialog = new BaseLoadingDialog();
            // Built once with a fixed message and then reused.
            loadingDialog = baseLoadingDialog.createLoadingDialog(this, "正在加载");
        }
        // Skips show when the dialog is already showing, so repeated calls do nothing extra.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoaddingDialog() {
        // Each dialog is dismissed only while it is showing, so calling this again, or before any
        // dialog exists, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoaddingDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps a loading dialog from staying attached to an activity that is
        // no longer visible.
        dismissLoaddingDialog();
    }

    protected void initNoNet() {
        llNoNetOrWeakNet = (LinearLayout) findViewById(R.id.ew_llNoNetwork);
        gone(llNoNetOrWeakNet);
    }


    protected ImageView iv_titlebar_right;

    protected void setRightImage(int resource, View.OnClickListener listener) {
        // setTitleName must have run first, because it is the only method that assigns
        // iv_titlebar_right.
        iv_titlebar_right.setVisibility(View.VISIBLE);
        iv_titlebar_right.setImageResource(resource);
        iv_titlebar_right.setOnClickListener(listener);
    }
}
