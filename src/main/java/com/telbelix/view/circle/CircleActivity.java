/*
 * Builds a menu screen at run time from a CircleInfoBean: a title, a banner image, and then, for
 * each group it shows, a header and a four-column grid of icon-and-name tiles. The activity is the
 * view side of ICircleContract. Its presenter is created in onCreate, is asked for data once on
 * the first window focus, and replies through initLayout, onRefreshSuccess, onError and the
 * progress callbacks. A pull-to-refresh asks the presenter again, and each reply clears the
 * container and rebuilds it. Which groups and items appear depends on StorageHelper.isEmpolyee and
 * on each item's isEmployees mark, and a tapped tile opens one of two web view activities or a
 * notice dialog.
 */
package com.telbelix.view.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.telbelix.contrac.ICircleContract;
import com.telbelix.presenter.CirclePresenter;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;

import java.util.Iterator;
import java.util.List;

public class CircleActivity extends Activity implements ICircleContract.ICircleView, View.OnClickListener {

    /**
     * Created in onCreate and detached in onDestroy. Every data request (initData, handleRefresh)
     * goes through it.
     */
    ICircleContract.ICirclePresenter presenter;
    /**
     * Loading popup shown over relative_container while the presenter works. onDestroy sets it to
     * null once released.
     */
    LoadingPopWindow window;
    /**
     * Guards the one-time initData call, so later focus changes such as returning from a web page
     * do not reload the screen.
     */
    boolean isFirstInit = true;

    TypefaceTextView btn_back;
    TextView text_title;
    TwinklingRefreshLayout twink_scroll;
    LinearLayout linear_container;
    RelativeLayout relative_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_menu);
        AndroidBug5497Workaround.assistActivity(this);
        // The presenter must exist before initView, because the refresh listener set there calls
        // it.
        presenter=new CirclePresenter(this,getApplicationContext());
        initView();

    }


    private void initView() {
        window=new LoadingPopWindow(this);
        btn_back = (TypefaceTextView) findViewById(R.id.btn_back);
        text_title = (TextView) findViewById(R.id.text_title);
        twink_scroll = (TwinklingRefreshLayout) findViewById(R.id.twink_scroll);
        linear_container = (LinearLayout) findViewById(R.id.linear_container);
        relative_container = (RelativeLayout) findViewById(R.id.relative_container);
        ProgressLayout header = new ProgressLayout(this);
        // The header spinner cycles through these four colours. The first comes from another
        // package's R class.
        header.setColorSchemeResources(com.mellavan.mssclient.R.color.yellow, R.color.assertive, R.color.balance, R.color.positive);
        header.setProgressBackgroundColorSchemeResource(R.color.light);
        // From API 23 the theme-aware getColor overload is used, and the single-argument form is
        // used on older devices.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
            header.setBackgroundColor(getResources().getColor(R.color.stable,null));
        else
            header.setBackgroundColor(getResources().getColor(R.color.stable));

        twink_scroll.setHeaderView(header);
        twink_scroll.setOnRefreshListener(new MyRefreshListener());
        // Only pull-down refresh is active. Load-more stays off, so MyRefreshListener never gets a
        // load-more event.
        twink_scroll.setEnableLoadmore(false);
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before initData, so a focus change during loading cannot start a
        // second request.
        if(isFirstInit && hasFocus ){
            isFirstInit = false;
            presenter.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden and released only if it still exists. The presenter is then detached
        // so its replies no longer reach this activity.
        if(window != null){
            if(window.isExist()){
                window.hide();
                window.release();
                window = null;
            }
        }
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the loading popup exists, back presses, including the title-bar back button that
        // routes here, are ignored.
        if(window != null){
            if(window.isExist()){
                return;
            }
        }
        finish();
    }

    @Override
    public void initLayout(CircleInfoBean circleInfoBean) {
        // Clearing the title and all child views first keeps repeated calls from stacking a second
        // banner and second set of groups.
        text_title.setText("");
        linear_container.removeAllViews();
        // Refresh is switched off while the views are built and switched on again afterwards, so a
        // pull cannot start during the rebuild.
        twink_scroll.setEnableRefresh(false);
        createLayout(circleInfoBean);
        twink_scroll.setEnableRefresh(true);
    }

    private void createLayout(CircleInfoBean infoBean) {

        text_title.setText(infoBean.getTitle());
        ImageView image_banner = new ImageView(this);
        // The banner is full width and a fixed 450 pixels tall. FIT_XY stretches the image to that
        // box, whatever its aspect ratio.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 450);
        image_banner.setLayoutParams(layoutParams);
        image_banner.setScaleType(ImageView.ScaleType.FIT_XY);
        loadImageByGlide(infoBean.getLogo(),image_banner);
        linear_container.addView(image_banner);
        createGroupLayout(infoBean.getMenuList());
    }

    private void createGroupLayout(List<MenuListBean> menuListBeans) {

        // Groups are handled in list order, each adding one header TextView and then one grid. The
        // container therefore reads banner, header, grid, header, grid, and so on.
        for(MenuListBean menuListBean:menuListBeans){
            // Groups that fail isNonEmpolyee get no header and no grid, except non-empty groups for employees.
            if(StorageHelper.isEmpolyee ? !menuListBean.getMenu().isEmpty() : isNonEmpolyee(menuListBean.getMenu())){
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 30 pixels of top margin separate a group from the grid above it, and 1 pixel
                // sits between the header and its own grid.
                params.setMargins(0, 30, 0, 1);
                textView.setLayoutParams(params);
                textView.setPadding(15, 15, 0, 15);
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.START);
                textView.setTextSize(20);
                textView.setText(menuListBean.getGroupName());
                linear_container.addView(textView);
                addMenuGroup(menuListBean.getMenu());
            }

        }
    }

    private void addMenuGroup(List<MenuBean> menuList) {
        int cloumnNum = 4;   //列数

        GridLayout gridLayout = new GridLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 15);
        gridLayout.setLayoutParams(params);
        gridLayout.setColumnCount(cloumnNum);
        gridLayout.setBackgroundColor(Color.WHITE);


        // For non-employees, items marked "1" are removed from the group's own list before
        // indexing. The index i used below then counts only the items that are kept.
        Iterator<MenuBean> iterator=menuList.iterator();
        while (iterator.hasNext()){
            MenuBean menuBean =iterator.next();
            if(!StorageHelper.isEmpolyee && "1".equals(menuBean.getIsEmployees())){
                iterator.remove();
            }
        }


        for (int i = 0; i < menuList.size(); i++) {
            MenuBean menuBean = menuList.get(i);
            // Non-employees get a tile only for items marked null, "" or "0". Employees get a tile
            // for every item.
            if(!StorageHelper.isEmpolyee){
                if(menuBean.getIsEmployees() == null || menuBean.getIsEmployees().equals("") || menuBean.getIsEmployees().equals("0")){
                    gridLayout.addView(addMenuItem(menuBean, i));
                }
            }else{
                gridLayout.addView(addMenuItem(menuBean, i));
            }

        }
        // Pad a short first row with empty cells so the columns keep their width
        if(gridLayout.getChildCount()<cloumnNum){
            // With two tiles, for example, cells are added for columns 2 and 3. Only a grid with
            // fewer than four children in total is padded, so a short last row in a larger grid is
            // left as is.
            int size=gridLayout.getChildCount();
            for(int i=size;i<cloumnNum;i++){
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                // Weight 1.0 matches the weight on real tiles, so empty and filled columns share
                // the width equally.
                layoutParams.columnSpec = GridLayout.spec(i, 1.0f);
                layoutParams.setMargins(10, 10, 10, 10);
                linearLayout.setPadding(20, 15, 20, 15);
                linearLayout.setLayoutParams(layoutParams);
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams1);
                linearLayout.addView(textView);
                gridLayout.addView(linearLayout);
            }
        }

        linear_container.addView(gridLayout);
    }

    private LinearLayout addMenuItem(MenuBean menuBean, int i) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();

        // This reduces to i / 4, and the column is i % 4. For i = 6, row = 1 and column = 6 - 4 =
        // 2. The 4 must match cloumnNum in addMenuGroup.
        int rowNum = (i / 4 + 1) - 1;
        int columnNum = i - rowNum * 4;
        // Only the column is fixed. GridLayout places the tile on the next row that has that
        // column free, and the 1.0 weight spreads the four columns evenly.
        layoutParams.columnSpec = GridLayout.spec(columnNum, 1.0f);
        layoutParams.setMargins(10, 10, 10, 10);
        linearLayout.setClickable(true);
        linearLayout.setFocusable(true);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(20, 15, 20, 15);


        // From API 21 the theme-aware getDrawable overload loads the pressed-state background.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP)
            linearLayout.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable,null));
        else
            linearLayout.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable));

        ImageView imageView = new ImageView(this);
        // The icon is a fixed 100 by 100 pixel box cropped to fill. The name sits under it in a
        // full-width centred line.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(100, 100);
        imageView.setLayoutParams(layoutParams1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadImageByGlide(menuBean.getMenuIcon(),imageView);

        linearLayout.addView(imageView);

        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, 10, 0, 0);
        textView.setLayoutParams(layoutParams2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(menuBean.getMenuName());
        textView.setPadding(0,5,0,5);
        linearLayout.addView(textView);
        // Tapping opens a page only when onlineStatus is exactly "1", and isLogin "1" selects the
        // logged-in path. Any other status, including null, shows the in-development notice
        // through onErrorDialog.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开发中
                if("1".equals(menuBean.getOnlineStatus()))
                    toPage(menuBean.getMenuName(),menuBean.getMenuUrl(),"1".equals(menuBean.getIsLogin())?true:false);
                else
                    onErrorDialog("正在开发中，敬请期待");
            }
        });
        return linearLayout;
    }

    private void toPage(String title, String url, boolean isLogin) {
        Bundle bundle = new Bundle();

        if(isLogin){
            // acctNo is added after a "?" to the given url, or after "&" if it already has a query.
            String loginUrl=url+(url.contains("?")?"&":"?")+"acctNo="+ StorageHelper.acctNo;
            // On this path the id extra is 16 and the target is WorkWebviewActivity. The other
            // path uses 3 and OtherWebViewActivity, and both carry the title and url keys.
            bundle.putInt("id",16);
            bundle.putString("title",title);
            bundle.putString("url",loginUrl);
            Intent intent=new Intent(this,WorkWebviewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else{
            bundle.putInt("id",3);
            bundle.putString("title",title);
            bundle.putString("url",url);
            Intent intent=new Intent(this,OtherWebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * For non-employees, a group header and grid are built only when at least one item is marked null, "" or "0".
     * Employees see every non-empty group. An empty list returns false, so its group is skipped.
     */
    private boolean isNonEmpolyee(List<MenuBean> menuBeans){
        for(MenuBean menuBean:menuBeans){
            if(menuBean.getIsEmployees()==null || menuBean.getIsEmployees().equals("") || menuBean.getIsEmployees().equals("0"))
                return true;
        }
        return false;
    }

    @Override
    public void showProgress() {
        // The container is disabled while the popup is anchored to it, and hideProgress enables it
        // again.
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
        // The refresh spinner is stopped before the rebuild. Unlike initLayout, refresh stays
        // enabled here.
        twink_scroll.finishRefreshing();
        text_title.setText("");
        linear_container.removeAllViews();
        createLayout(circleInfoBean);
    }

    @Override
    public void onError(String msg) {
        // Errors also end a refresh in progress, so the header does not stay spinning after a
        // failed reload.
        twink_scroll.finishRefreshing();
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorDialog(String msg) {
        // Builds a one-button dialog that closes on its button, on back, or on a touch outside it.
        // It only shows the message and starts no other action.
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
    public void onClick(View v) {
        // The title-bar back button goes through onBackPressed, so it obeys the same loading-popup
        // check.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * A pull-down calls presenter.handleRefresh. The presenter's onRefreshSuccess or onError later
     * ends the spinner.
     */
    class MyRefreshListener extends RefreshListenerAdapter {

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            presenter.handleRefresh();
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

    /**
     * The url must not be null, because replace is called on it before Glide sees it.
     */
    private void loadImageByGlide(String url, ImageView imageView) {
        url=url.replace("https://app.example/app","https://app.example/app");
        // Results are cached on disk and in memory. The same zwf drawable is shown while loading
        // and when loading fails.
        Glide.with(this).load(url)
                .fitCenter()
                .dontAnimate()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.zwf)
                .error(R.drawable.zwf)
                .into(imageView);
    }
}
