/*
 * Shows a menu screen for the category named by the "type" intent extra: a header image, then for
 * each menu group a title row and a four-column grid of icon buttons that open web pages. Data
 * comes from the presenter on the first window focus and on each pull-to-refresh, and returns
 * through initLayout or onRefreshSuccess, which rebuild linear_container from scratch, or through
 * onError. Groups and menus are filtered by StorageHelper.isEmpolyee, so non-employees see only
 * menus whose isEmployees flag is null, empty or "0". Tapping an online menu starts one of two web
 * view activities, adding the account number to the URL when the menu needs login.
 */
package com.telbelix.view.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.gridlayout.widget.GridLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.telbelix.bean.CircleInfoBean;
import com.telbelix.bean.MenuBean;
import com.telbelix.bean.MenuListBean;
import com.telbelix.contrac.IPhoneRechargeContract;
import com.telbelix.presenter.PhoneRechargePresenter;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;

import java.util.Iterator;
import java.util.List;

public class PhoneRechargeActivity extends Activity implements IPhoneRechargeContract.IPhoneRechargeView,View.OnClickListener {
    TypefaceTextView btn_back;
    TextView text_title;
    TwinklingRefreshLayout twink_scroll;//刷新控件
    LinearLayout linear_container;//中间容器
    RelativeLayout relative_container;
    LoadingPopWindow window;
    IPhoneRechargeContract.IPhoneRechargePresenter presenter;
    /**
     * Set to false on the first focus gain, so the initial load in onWindowFocusChanged runs once
     * per activity instance.
     */
    boolean isFirstInit = true;
    /**
     * Category key read from the launching intent and passed unchanged to the presenter for both
     * the first load and every refresh.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_menu);
        AndroidBug5497Workaround.assistActivity(this);
        // The activity must be started with extras holding "type"; getExtras() returns null
        // otherwise and this line throws.
        type = this.getIntent().getExtras().getString("type");
        presenter = new PhoneRechargePresenter(getApplicationContext(), this);
        initView();
    }

    private void initView() {
        window = new LoadingPopWindow(this);
        btn_back = (TypefaceTextView) findViewById(R.id.btn_back);
        text_title = (TextView) findViewById(R.id.text_title);
        twink_scroll = (TwinklingRefreshLayout) findViewById(R.id.twink_scroll);
        linear_container = (LinearLayout) findViewById(R.id.linear_container);
        relative_container = (RelativeLayout) findViewById(R.id.relative_container);
        //初始化刷新控件
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(com.mellavan.mssclient.R.color.yellow, R.color.assertive, R.color.balance, R.color.positive);
        headerView.setProgressBackgroundColorSchemeResource(R.color.light);
        // getColor(id, theme) exists only from API 23, so older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            headerView.setBackgroundColor(getResources().getColor(R.color.stable, null));
        } else {
            headerView.setBackgroundColor(getResources().getColor(R.color.stable));
        }
        twink_scroll.setHeaderView(headerView);
        twink_scroll.setOnRefreshListener(new MyRefreshListener());
        twink_scroll.setEnableLoadmore(false);//禁止上拉加载
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for the first focus instead of running in onCreate; later focus changes,
        // such as returning from a web page, do not reload.
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            //首次获得焦点时加载菜单
            presenter.initData(type);
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading window is showing, back is ignored and the screen stays open; the
        // on-screen back button goes through onClick to this same check.
        if (window == null || !window.isExist()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a window that still exists is hidden and released, but detachView is called in
        // every case before super.onDestroy().
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void initLayout(CircleInfoBean circle) {
        text_title.setText("");
        linear_container.removeAllViews();
        // Pull-to-refresh is turned off while the container is cleared and rebuilt, then turned
        // back on, so a pull cannot start during the rebuild.
        twink_scroll.setEnableRefresh(false);
        createLayout(circle);
        twink_scroll.setEnableRefresh(true);
    }

    //自定义刷新
    class MyRefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            // The result comes back through onRefreshSuccess or onError, and both end the refresh
            // animation with finishRefreshing().
            presenter.handleRefresh(type);
        }

        @Override
        public void onRefreshCanceled() {
            super.onRefreshCanceled();
        }

        @Override
        public void onFinishRefresh() {
            super.onFinishRefresh();
        }
    }

    /*根据对象创建布局*/
    private void createLayout(CircleInfoBean circleInfoBean) {
        // Only appends views, so the caller must clear linear_container first, as initLayout and
        // onRefreshSuccess do; calling it twice without clearing would duplicate the content.
        text_title.setText(circleInfoBean.getTitle());
        ImageView imgTop = new ImageView(this);
        // Full width and a fixed 450 pixels high; FIT_XY stretches the logo to fill that box
        // whatever its aspect ratio.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 450);
        imgTop.setLayoutParams(layoutParams);
        imgTop.setScaleType(ImageView.ScaleType.FIT_XY);
        loadImageByGlide(circleInfoBean.getLogo(), imgTop);
        linear_container.addView(imgTop);
        createGroupLayout(circleInfoBean.getMenuList());//生成分组
    }

    //加载图片
    private void loadImageByGlide(String url, ImageView imageView) {
        url = url.replace("https://app.example/app", "https://app.example/app");
        // The zwf drawable shows while loading and on failure; memory caching stays on and all
        // disk caching is used, so rebuilds after a refresh can reuse images already loaded.
        Glide.with(this).load(url).fitCenter().dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.zwf).error(R.drawable.zwf).into(imageView);
    }
    //创建分组菜单
    private void createGroupLayout(List<MenuListBean> menuLists) {
        //循环分组
        for (MenuListBean menuListBean : menuLists) {
            // A group is skipped when it has no menus, or when the user is not an employee and none
            // of its menus is visible to non-employees.
            if (!isNonEmpolyee(menuListBean.getMenu()) && (!StorageHelper.isEmpolyee || menuListBean.getMenu().isEmpty())) {
                continue;
            }
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 30, 0, 1);
            textView.setLayoutParams(params);
            textView.setPadding(15, 15, 0, 15);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setTextSize(20);
            textView.setText(menuListBean.getGroupName());
            linear_container.addView(textView);//把组名添加到线性布局里
            // The grid is added straight after its title, so the container reads title, grid,
            // title, grid for each group kept.
            addMenuGroup(menuListBean.getMenu());//循环添加组菜单
        }
    }

    //同一组菜单的item
    private void addMenuGroup(List<MenuBean> menuBeans) {
        GridLayout gridLayout = new GridLayout(this);
        LinearLayout.LayoutParams gridparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridparams.setMargins(0, 0, 0, 15);
        gridLayout.setLayoutParams(gridparams);
        gridLayout.setColumnCount(4);
        gridLayout.setBackgroundColor(Color.WHITE);
        // First pass: for non-employees, menus flagged "1" are removed from the list passed in, so
        // that list itself changes, not just what is shown.
        for (Iterator<MenuBean> it = menuBeans.iterator(); it.hasNext();){
            MenuBean menuBean = it.next();
            if (!StorageHelper.isEmpolyee) {
                if ("1".equals(menuBean.getIsEmployees())) {//非员工时移除仅员工可见的菜单
                    it.remove();
                }
            }
        }
        // Second pass: non-employees get only menus flagged null, empty or "0", the same test as
        // isNonEmpolyee, so any other flag value is also left out; employees get every menu. j is
        // the position in the list after the first pass.
        for (int j = 0; j < menuBeans.size(); j++) {
            MenuBean menuBean = menuBeans.get(j);
            if (!StorageHelper.isEmpolyee) {
                if (menuBean.getIsEmployees() == null || menuBean.getIsEmployees().equals("") || menuBean.getIsEmployees().equals("0")) {
                    LinearLayout  menuToAdd = addMenuItem(menuBean, j);
                    gridLayout.addView(menuToAdd);
                }
            }else{
                LinearLayout  menuToAdd = addMenuItem(menuBean, j);
                gridLayout.addView(menuToAdd);
            }

        }
        // A grid with fewer than four items gets empty weighted cells in the remaining columns, so
        // the four columns still split the width evenly; for example, 2 items get blanks in
        // columns 2 and 3. Grids with four or more items are not padded.
        int count = gridLayout.getChildCount();
        if (count < 4) {
            for (int p = count; p < 4; p++) {
                LinearLayout llMenu = new LinearLayout(this);
                llMenu.setOrientation(LinearLayout.VERTICAL);
                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                params1.columnSpec = GridLayout.spec(p, 1f);
                params1.setMargins(10, 10, 10, 10);
                llMenu.setPadding(20, 15, 20, 15);
                llMenu.setLayoutParams(params1);
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                llMenu.addView(textView);
                gridLayout.addView(llMenu);
            }
        }
        linear_container.addView(gridLayout);//把每一组的GridLayout合并到线性布局里
    }

    //把菜单添加到布局上
    private LinearLayout addMenuItem(final MenuBean menuBean, int j) {
        //线性菜单；
        LinearLayout llMenu = new LinearLayout(this);
        llMenu.setOrientation(LinearLayout.VERTICAL);
        // The column is j modulo 4, worked out via the row: j = 6 gives row 6/4+1 = 2 and column
        // 6-(2-1)*4 = 2. Only the column spec is set, and GridLayout places the rows itself.
        int row = j / 4 + 1;//行
        int column = j - (row - 1) * 4;//列
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.columnSpec = GridLayout.spec(column, 1f);
        params.setMargins(10, 10, 10, 10);
        llMenu.setClickable(true);
        llMenu.setFocusable(true);
        llMenu.setLayoutParams(params);
        llMenu.setGravity(Gravity.CENTER);
        llMenu.setPadding(20, 15, 20, 15);
        // getDrawable(id, theme) exists only from API 21, so older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llMenu.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable, null));
        } else {
            llMenu.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable));
        }
        //菜单图标
        ImageView imgMenuIcon = new ImageView(this);
        imgMenuIcon.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        imgMenuIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadImageByGlide(menuBean.getMenuIcon(), imgMenuIcon);
        llMenu.addView(imgMenuIcon);
        //菜单名称
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 10, 0, 0);
        textView.setLayoutParams(params1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(menuBean.getMenuName());
        textView.setPadding(0, 5, 0, 5);
        llMenu.addView(textView);
        llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" opens the page; any other status, or none, shows the not-ready dialog.
                if ("1".equals(menuBean.getOnlineStatus())) {
                    // isLogin is true only when getIsLogin() is exactly "1"; null or any other
                    // value opens the page without the account number.
                    toPage(menuBean.getMenuName(), menuBean.getMenuUrl(),"1".equals(menuBean.getIsLogin()));
                } else {
                    onErrorDialog("正在开发中，敬请期待");
                }

            }
        });
        return llMenu;
    }

    //根据是否需要登录跳转到对应的网页
    private void toPage(String title, String url,boolean isLogin) {
        Bundle bundle = new Bundle();
        Intent intent;
        //需要登录时在url后拼接账号
        if(isLogin) {
            // The account number is added after "?", or after "&" if the menu URL has a query.
            url = url + (url.contains("?") ? "&" : "?") + "acctNo="+ StorageHelper.acctNo;
            // Pages that need login go to WorkWebviewActivity with id 16, others to
            // OtherWebViewActivity with id 3; both get the same title and url keys.
            bundle.putInt("id", 16);
            bundle.putString("title", title);
            bundle.putString("url", url);
            intent = new Intent(this, WorkWebviewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            bundle.putInt("id",3);
            bundle.putString("title", title);
            bundle.putString("url", url);
            intent = new Intent(this, OtherWebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    private boolean isNonEmpolyee(List<MenuBean> menuBeans) {
        // 是否存在非员工也可见的菜单
        for (MenuBean menuBean : menuBeans) {
            // Returns at the first menu that non-employees may see; an empty list returns false,
            // which makes createGroupLayout skip that group for every user.
            if (menuBean.getIsEmployees() == null || menuBean.getIsEmployees().equals("") || menuBean.getIsEmployees().equals("0"))
                return true;
        }
        return false;
    }

    @Override
    public void showProgress() {
        // The container is disabled while the loading window covers it and enabled again in
        // hideProgress; onBackPressed checks the same window.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void onRefreshSuccess(CircleInfoBean circleInfoBean) {
        // Unlike initLayout, refresh stays enabled during this rebuild; the spinner is stopped
        // before the old views are removed.
        twink_scroll.finishRefreshing();
        text_title.setText("");
        linear_container.removeAllViews();
        createLayout(circleInfoBean);
    }

    @Override
    public void onError(String errorMsg) {
        // Only stops the refresh spinner and shows a toast; views already built stay on screen.
        twink_scroll.finishRefreshing();
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorDialog(String errorMsg) {
        final NormalDialog dialog = new NormalDialog(this);
        // The dialog can be closed by back or by a touch outside it, as well as by its single
        // button, which only dismisses it; menus that are not online use it to show their notice.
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
            }
        });
        dialog.btnNum(1);
        dialog.content(errorMsg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
}
