/*
 * Builds a menu screen from data that the presenter delivers, and rebuilds it each time new data
 * arrives. The first time the window gains focus, the activity calls presenter.initData once; the
 * presenter answers through initLayout, or through onRefreshSuccess after a pull-to-refresh that
 * MyRefreshListener starts via handleRefresh. createLayout fills the first menu group into a fixed
 * row of up to three slots. It then appends each later group as a title TextView and a GridLayout
 * to relative_car_container, stacking them through currId and RelativeLayout.BELOW rules. A tap on
 * an item goes through toPage, which opens the map or one of two web views, and the loading popup
 * blocks back and input while it is shown.
 */
package com.telbelix.view.circle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.telbelix.contrac.ICarLifeContract;
import com.telbelix.presenter.CarLifePresenter;
import com.telbelix.view.map.MapActivity;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;

import java.util.List;

public class CarLifeActivity extends Activity implements ICarLifeContract.ICarLifeView, View.OnClickListener {
    TypefaceTextView btn_back;
    TwinklingRefreshLayout twink_scroll;
    TextView text_title;
    /**
     * Set to false on the first window focus, so initData runs only once even though focus changes
     * many times.
     */
    boolean isFirstInit = true;
    LoadingPopWindow window;
    ICarLifeContract.ICarLifePresenter presenter;
    RelativeLayout relative_container;
    TextView text_carlife_title;
    LinearLayout linear_carlife1;
    /**
     * The group type passed to presenter.initData; onCreate fixes it to "3".
     */
    String type;
    RelativeLayout relative_car_container;
    /**
     * Id of the lowest view placed so far in relative_car_container; each new group title is
     * anchored BELOW it, and it then moves to that group's grid.
     */
    int currId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carlife_layout);
        AndroidBug5497Workaround.assistActivity(this);
        // Must be set before the presenter runs, because onWindowFocusChanged passes it to
        // initData.
        type = "3";
        presenter = new CarLifePresenter(getApplicationContext(), this);
        initView();

    }

    private void initView() {
        window = new LoadingPopWindow(this);
        btn_back = findViewById(R.id.btn_back);
        text_title = findViewById(R.id.text_title);
        twink_scroll = findViewById(R.id.twink_scroll);
        relative_container = findViewById(R.id.relative_container);

        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(com.mellavan.mssclient.R.color.yellow, R.color.assertive, R.color.balance, R.color.positive);
        header.setProgressBackgroundColorSchemeResource(R.color.light);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            header.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange, null));
        } else
            header.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
        text_carlife_title = findViewById(R.id.text_carlife_title);
        linear_carlife1 = findViewById(R.id.linear_carlife1);
        relative_car_container = findViewById(R.id.relative_car_container);

        twink_scroll.setHeaderView(header);
        twink_scroll.setOnRefreshListener(new MyRefreshListener());
        twink_scroll.setEnableLoadmore(false);
        btn_back.setOnClickListener(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            // Loading waits for window focus instead of onCreate, so it starts only after the
            // layout is attached and the popup has a window to show over.
            presenter.initData(type);
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading popup exists, back is consumed and does nothing, so the user cannot
        // leave mid-load.
        if (window != null && window.isExist()) {
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden and released before the presenter is detached, so no loading window
        // is left over the finished activity.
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
            default:
                break;
        }

    }

    @Override
    public void initLayout(CircleInfoBean data) {
        text_title.setText(data.getTitle());
        // Pull-to-refresh is switched off while the views are rebuilt and switched back on right
        // after, all on the same call.
        twink_scroll.setEnableRefresh(false);
        createLayout(data);
        twink_scroll.setEnableRefresh(true);
    }

    private void createLayout(CircleInfoBean data) {
        // the groups an earlier build added go, the first group's title stays and its row is hidden until shown again
        relative_car_container.removeViews(2, relative_car_container.getChildCount() - 2);
        linear_carlife1.setVisibility(View.GONE);
        // Resetting currId means the first appended title anchors on 0 unless createGroupLayout
        // shows the first row and sets currId to its id.
        currId = 0;
        //first group
        text_carlife_title.setText(data.getTitle());
        createGroupLayout(data.getMenuList());
    }

    /**
     * Shows the zwf drawable while the image loads and again if loading fails, and caches the
     * result on disk.
     */
    private void loadImageByGlide(String url, ImageView imgview) {
        //加载图片，如果已存在就显示，不存在就下载显示
        Glide.with(this)
                .load(url.replace("https://app.example/app","https://app.example/app"))
                .fitCenter()
                .dontAnimate()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.zwf)
                .error(R.drawable.zwf)
                .into(imgview);
    }

    private void createGroupLayout(List<MenuListBean> list) {
        //judge menu group list empty or not
        if (list.size() < 1) return;
        /*
        group one layout
         */
        MenuListBean infoBean = list.get(0);
        // The group is shown only if at least one item passes isNonEmpolyee. When it is skipped,
        // currId stays 0, as createLayout set it.
        if (isNonEmpolyee(infoBean.getMenu()) && !list.isEmpty()) {
            linear_carlife1.setVisibility(View.VISIBLE);
            currId = linear_carlife1.getId();
            text_carlife_title.setText(infoBean.getGroupName());
            //limit three item under one group
            int size = infoBean.getMenu().size() > 3 ? 3 : infoBean.getMenu().size();
            for (int j = 0; j < size; j++) {
                final MenuBean menuBean = infoBean.getMenu().get(j);
                // Assumes slot j of linear_carlife1 is a LinearLayout whose child 0 is the icon
                // and child 1 is the name.
                LinearLayout linear_child = (LinearLayout) linear_carlife1.getChildAt(j);
                ImageView imgview_main = (ImageView) (linear_child.getChildAt(0));
                TextView text_main = (TextView) (linear_child.getChildAt(1));

                loadImageByGlide(menuBean.getMenuIcon(), imgview_main);
                text_main.setText(menuBean.getMenuName());
                linear_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only onlineStatus "1" opens a page; a missing flag counts as not "1".
                        if ("1".equals(menuBean.getOnlineStatus())) {
                            toPage(menuBean.getMenuName(), menuBean.getMenuUrl(), "1".equals(menuBean.getIsLogin()));
                        } else
                            onErrorDialog("正在开发中，敬请期待");
                    }
                });

            }

        }
        /*
        other layout
         */
        addMenuGroup(list);

    }

    private void addMenuGroup(List<MenuListBean> list) {
        // Only index 1 onward goes into dynamic views, since index 0 was handled by the fixed row.
        if (list.size() < 2) return;
        for (int i = 1; i < list.size(); i++) {
            // A group where isNonEmpolyee is false adds no views and leaves currId unchanged, so
            // the next shown group stacks directly under the last shown one.
            if (isNonEmpolyee(list.get(i).getMenu()) && !list.isEmpty()) {
                //create textview
                TextView textView = new TextView(this);
                // Ids are derived from the group index, for example i=1 gives title 21 and grid
                // 51, so each id can serve as a BELOW anchor.
                textView.setId(20 + i);
                RelativeLayout.LayoutParams layoutParams_textview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_textview.addRule(RelativeLayout.BELOW, currId);
                layoutParams_textview.setMargins(0, dp2px(10, getResources()), 0, dp2px(1, getResources()));
                textView.setLayoutParams(layoutParams_textview);
                textView.setBackgroundColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textView.setTextColor(getResources().getColor(R.color.dark, null));
                } else
                    textView.setTextColor(getResources().getColor(R.color.dark));
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setPadding(dp2px(15, getResources()), dp2px(10, getResources()), 0, dp2px(10, getResources()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setText(list.get(i).getGroupName());
                //create gridlayout
                GridLayout gridLayout = addMenuItem(list.get(i).getMenu(), textView.getId());
                gridLayout.setId(50 + i);
                // Advancing currId to this grid makes the next group's title sit below it.
                currId = gridLayout.getId();
                relative_car_container.addView(textView);
                relative_car_container.addView(gridLayout);
            }
        }
    }

    private GridLayout addMenuItem(List<MenuBean> list, int id) {
        //add MenuItem gridlayout
        GridLayout _gridlayout = new GridLayout(this);
        // Rows are the ceiling of size/3: 7 items give 7/3=2 plus 1 for the remainder, which is 3
        // rows.
        int row = list.size() / 3 + (list.size() % 3 == 0 ? 0 : 1);
        int remain;
        if (list.size() != 0)
            remain = (3 - (list.size() > 3 ? (list.size() % 3) : list.size())) % 3;
        else
            remain = 0;

        _gridlayout.setRowCount(row);
        _gridlayout.setColumnCount(3);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The grid hangs under its own group title, whose id the caller passes in.
        layoutParams.addRule(RelativeLayout.BELOW, id);
        _gridlayout.setBackgroundColor(Color.RED);
        _gridlayout.setLayoutParams(layoutParams);

        for (int j = 0; j < list.size(); j++) {
            //add Menu Item
            LinearLayout linearLayout = new LinearLayout(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Weight 1 on both specs makes the three columns share the width equally, and the rows
            // share the height.
            lp.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setPadding(0, dp2px(15, getResources()), 0, dp2px(15, getResources()));
            linearLayout.setClickable(true);
            linearLayout.setLayoutParams(lp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                linearLayout.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable, null));
            else
                linearLayout.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView imgview_menu = new ImageView(this);
            imgview_menu.setLayoutParams(new LinearLayout.LayoutParams(dp2px(50, getResources()), dp2px(50, getResources())));
            imgview_menu.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImageByGlide(list.get(j).getMenuIcon(), imgview_menu);
            linearLayout.addView(imgview_menu);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams lp_textview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_textview.setMargins(0, dp2px(5, getResources()), 0, 0);
            textView.setLayoutParams(lp_textview);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(getResources().getColor(R.color.dark, null));
            } else
                textView.setTextColor(getResources().getColor(R.color.dark));
            textView.setText(list.get(j).getMenuName());
            linearLayout.addView(textView);
            _gridlayout.addView(linearLayout);
            // The bean is captured as a final local so that each click listener keeps its own
            // item.
            final MenuBean menuBean = list.get(j);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the fixed row: only onlineStatus "1" navigates, and anything
                    // else shows the under-development dialog.
                    if ("1".equals(menuBean.getOnlineStatus())) {
                        toPage(menuBean.getMenuName(), menuBean.getMenuUrl(), "1".equals(menuBean.getIsLogin()));
                    } else
                        onErrorDialog("正在开发中，敬请期待");
                }
            });
        }

        if (remain != 0) {
            // Padding cells have the same size and background as real items, but they get no icon,
            // no text and no click listener; they only keep the last row's columns aligned.
            for (int i = 0; i < remain; i++) {
                //add empty placeholder item to fill the last row
                LinearLayout linearLayout = new LinearLayout(this);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setPadding(0, dp2px(15, getResources()), 0, dp2px(15, getResources()));
                linearLayout.setLayoutParams(lp);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable, null));
                else
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.linear_light_press_stable));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                ImageView imgview_menu = new ImageView(this);
                imgview_menu.setLayoutParams(new LinearLayout.LayoutParams(dp2px(50, getResources()), dp2px(50, getResources())));
                imgview_menu.setScaleType(ImageView.ScaleType.FIT_XY);
                linearLayout.addView(imgview_menu);
                _gridlayout.addView(linearLayout);

            }
        }
        return _gridlayout;
    }

    private void toPage(String title, String url, boolean needID) {
        Bundle bundle = new Bundle();
        // A missing url, or the literal string "null", opens MapActivity instead of a web page.
        if (url == null || url.equals("null")) {
            startActivity(new Intent(this, MapActivity.class));
        } else {
            // Items that need login open WorkWebviewActivity with id 16 and the account number
            // added; all other items open OtherWebViewActivity with id 3 and the url unchanged.
            if (needID) {
                // acctNo is appended after "?", or after "&" if the url already has a query.
                url += (url.contains("?") ? "&" : "?") + "acctNo=" + StorageHelper.acctNo;
                bundle.putInt("id", 16);
                bundle.putString("title", title);
                bundle.putString("url", url);
                Intent intent = new Intent(this, WorkWebviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                bundle.putInt("id", 3);
                bundle.putString("title", title);
                bundle.putString("url", url);
                Intent intent = new Intent(this, OtherWebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }


    }

    /**
     * Returns true as soon as any item's isEmployees is null, empty or "0", or for an employee as
     * soon as there is any item. An empty list returns false, which hides the group.
     */
    private boolean isNonEmpolyee(List<MenuBean> list) {
        for (MenuBean menuBean : list) {
            if (StorageHelper.isEmpolyee || menuBean.getIsEmployees() == null || menuBean.getIsEmployees().equals("") || menuBean.getIsEmployees().equals("0")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showProgress() {
        // The container is disabled while the popup covers it, and hideProgress enables it again.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void onRefreshSuccess(CircleInfoBean data) {
        // The refresh header is stopped before the rebuild; unlike initLayout, refresh is not
        // switched off here.
        twink_scroll.finishRefreshing();
        text_title.setText(data.getTitle());
        createLayout(data);
    }

    @Override
    public void onError(String msg) {
        // Ending the refresh here too keeps the header from spinning after a failed request.
        twink_scroll.finishRefreshing();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onErrorDialog(String title) {
        // A cancellable one-button dialog; the button only dismisses it. Taps on items that are
        // not online use it.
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
        dialog.content(title);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Only onRefresh does work: it asks the presenter to reload, and the answer arrives through
     * onRefreshSuccess or onError.
     */
    class MyRefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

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
     * Converts dp to pixels for the current display and truncates; for example, 15 dp at density
     * 2.75 gives 41.25, which becomes 41 px.
     */
    private int dp2px(int dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
