/*
 * Shows a message tab that switches between a login prompt and a pull-to-refresh message list,
 * depending on whether a user is logged in. Login state is read from StorageHelper.isLogin during
 * lifecycle and visibility callbacks, and is also pushed in through EventBus MessageEvent bundles.
 * Refresh and load-more gestures disable the layout and call the presenter. The presenter's
 * callbacks (onRefreshSuccess, onLoadSuccess, onError and the others) finish the animations,
 * re-enable the layout, and replace or extend the list adapter. Tapping a message opens its URL in
 * a web view, adding session credentials only for the app server's own host.
 */
package com.telbelix.view.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.telbelix.bean.MessageEvent;
import com.telbelix.contrac.IMsgPageContract;
import com.telbelix.presenter.MsgPagePresenter;
import com.telbelix.view.userlogin.UserActivity3;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.MsgListAdapter;
import com.ui.TypefaceTextView;
import com.utils.HttpType;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMsgFragment extends Fragment implements IMsgPageContract.IMsgPageView{
    /**
     * Created in onViewCreated and detached in onDestroy; every gesture and refresh path goes
     * through it.
     */
    IMsgPageContract.IMsgPagePresenter presenter;
    Activity mActivity;
    Button btn_me_login;
    TypefaceTextView btn_msgBack;
    TwinklingRefreshLayout tkre_layout;
    ListView list_msg;
    LinearLayout linear_me_login_container;
    boolean isLogin = false;
    /**
     * Stays true until an automatic refresh has started; while it is true, setUserVisibleHint
     * changes nothing.
     */
    boolean isFirst = true;
    /**
     * Makes the onActivityCreated setup run only once per fragment instance, even if the view is
     * created again.
     */
    boolean isFirstInit = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_msg, container,false);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host activity, and getContext returns it, so toasts,
        // the refresh header and the adapter are all built on the activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * POSTING delivers the event on whatever thread posts it. A bundle without "isLogin" reads as
     * false and shows the login prompt.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMsgEvent(MessageEvent MsgEvent){
        Bundle bundle = MsgEvent.getBundle();
        if (bundle.getBoolean("isLogin")){
            isLogin = true;
            linear_me_login_container.setVisibility(View.GONE);
            tkre_layout.setVisibility(View.VISIBLE);
        }else{
            isLogin = false;
            linear_me_login_container.setVisibility(View.VISIBLE);
            tkre_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first automatic refresh (isFirst still true), visibility changes leave the
        // layout alone and onResume handles it. The logged-out branch stops any running refresh or
        // load-more animation before hiding the list.
        if(getUserVisibleHint()){
            if (!isFirst) {
                if (StorageHelper.isLogin){
                    linear_me_login_container.setVisibility(View.GONE);
                    tkre_layout.setVisibility(View.VISIBLE);
                }else {
                    tkre_layout.finishLoadmore();
                    tkre_layout.finishRefreshing();
                    tkre_layout.setVisibility(View.GONE);
                    linear_me_login_container.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the list refresh only on the first resume that finds a user logged in. For
        // example, a user who logs in while the fragment is paused comes back to isFirst true and
        // gets one automatic refresh. A logged-in resume after that changes nothing.
        if (isFirst && StorageHelper.isLogin){
            isFirst = false;
            linear_me_login_container.setVisibility(View.GONE);
            tkre_layout.setVisibility(View.VISIBLE);
            tkre_layout.startRefresh();
        } else if(!StorageHelper.isLogin) {
            isLogin = false;
            linear_me_login_container.setVisibility(View.VISIBLE);
            tkre_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_msgBack = (TypefaceTextView) view.findViewById(R.id.btn_msgBack);
        tkre_layout = (TwinklingRefreshLayout) view.findViewById(R.id.tkre_layout);
        list_msg = (ListView) view.findViewById(R.id.list_msg);
        btn_me_login = (Button)view.findViewById(R.id.btn_me_login);
        btn_me_login.setOnClickListener(new MyClickListener());
        linear_me_login_container = (LinearLayout) view.findViewById(R.id.linear_me_login_container);
        list_msg.setOnItemClickListener(new MyClickListener());

        ProgressLayout headerView = new ProgressLayout(getContext());
        // The header spinner cycles through these four colors.
        headerView.setColorSchemeResources(com.mellavan.mssclient.R.color.yellow,R.color.assertive,R.color.balance,R.color.positive);
        headerView.setProgressBackgroundColorSchemeResource(R.color.light);
        headerView.setBackgroundColor(getResources().getColor(R.color.stable));
        tkre_layout.setHeaderView(headerView);

        btn_msgBack.setOnClickListener(new MyClickListener());
        tkre_layout.setOnRefreshListener(new MyRefreshListener());

        // Built after the listeners are attached but before any startRefresh call, which happens
        // later in onActivityCreated or onResume, so the refresh listener always finds a
        // presenter.
        presenter = new MsgPagePresenter(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A logged-out start sets isFirst to true, so the first onResume after a login can still
        // start the refresh.
        if (isFirstInit){
            isFirstInit = false;
            if (StorageHelper.isLogin){
                isFirst = false;
                linear_me_login_container.setVisibility(View.GONE);
                tkre_layout.setVisibility(View.VISIBLE);
                tkre_layout.startRefresh();
            }else {
                isFirst = true;
                tkre_layout.finishRefreshing();
                tkre_layout.finishLoadmore();
                tkre_layout.setVisibility(View.GONE);
                linear_me_login_container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides the login prompt while the tab is hidden, and shows it again on show when logged
        // out.
        if (hidden){
            linear_me_login_container.setVisibility(View.GONE);
        } else if (!StorageHelper.isLogin) {
            linear_me_login_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static TabMsgFragment newInstance(){
        Bundle args = new Bundle();
        TabMsgFragment fragment = new TabMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Ends both animations and re-enables the layout that MyRefreshListener disabled. If the list
     * already holds 50 or more rows, the error is reported as the load cap instead: the cap toast
     * shows, load-more is turned off, and msg is dropped. With 49 rows, msg is shown.
     */
    @Override
    public void onError(String msg) {
        tkre_layout.finishLoadmore();
        tkre_layout.finishRefreshing();
        tkre_layout.setEnabled(true);
        if (((MsgListAdapter)list_msg.getAdapter())!=null){
            if (((MsgListAdapter)list_msg.getAdapter()).getCount()>=50){
                Toast.makeText(getContext(),"已达加载最大数",Toast.LENGTH_SHORT).show();
                tkre_layout.setEnableLoadmore(false);
                return;
            }
        }
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadSuccess(List<Map<String, String >> msgList) {
        tkre_layout.finishLoadmore();
        // At 50 or more rows, the new page is discarded and paging stops. Below that, the whole
        // page is appended without trimming, so 40 rows plus a page of 20 gives 60, and the next
        // load hits the cap. Without an adapter, which only a successful refresh creates, the page
        // is dropped.
        if (list_msg.getAdapter()!=null && list_msg.getAdapter().getCount()>=50){
            Toast.makeText(getContext(),"已达加载最大数",Toast.LENGTH_SHORT).show();
            tkre_layout.setEnableLoadmore(false);
        }else{
            if (((MsgListAdapter)list_msg.getAdapter())!=null) {
                ((MsgListAdapter) list_msg.getAdapter()).addAll(msgList);
            }
        }
        tkre_layout.setEnabled(true);
    }

    @Override
    public void onRefreshSuccess(List<Map<String, String >> msgList) {
        // A non-null list replaces the adapter entirely, and a null list keeps the old rows.
        // Turning load-more back on here undoes a cap reached before the refresh.
        tkre_layout.finishRefreshing();
        if (msgList!=null){
            MsgListAdapter listAdapter = new MsgListAdapter(getContext(),R.id.list_msg,msgList);
            list_msg.setAdapter(listAdapter);
        }
        tkre_layout.setEnabled(true);
        tkre_layout.setEnableLoadmore(true);
    }

    @Override
    public void onRefreshError() {
        // Turns paging off so a load-more cannot follow a failed refresh until onRefreshSuccess
        // turns it on again.
        tkre_layout.setEnableLoadmore(false);
    }

    @Override
    public void onLoadFinish() {
        tkre_layout.finishLoadmore();
        tkre_layout.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and detaches this view from the presenter before the fragment
        // is torn down.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * One stateless class serves both button clicks and list item taps, and a new instance is
     * attached to each view.
     */
    class MyClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onClick(View view) {
            Intent intent ;
            Bundle bundle;
            switch (view.getId()){
                case R.id.btn_me_login:
                    intent = new Intent(mActivity, UserActivity3.class);
                    bundle = new Bundle();
                    bundle.putString("toPage","null");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.btn_msgBack:
                    ((MainActivity)mActivity).getFrame_mainTab().setCurrentItem(0);
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Each row is a Map. A "url" that is empty or the literal text "null" means the tap
            // does nothing.
            Map map = (Map) ((MsgListAdapter)adapterView.getAdapter()).getItem(i);
            if ((map.get("url").equals("")||map.get("url").equals("null"))){
                return ;
            }
            String url = null;
            String url1=null;
            // A URL without "http" in it is treated as a path on the app server and prefixed with
            // the base URL.
            if (!((String)map.get("url")).contains("http")){
                url1 = HttpType.HttpUrl.HttpUrl+(String)map.get("url");
            }else {
                url1 = (String)map.get("url");
            }
            // Credentials are added only when the host matches the app server. The separator
            // depends on the existing query: "a?x=1" becomes "a?x=1&sessionNo=…&token=…", while
            // "a" becomes "a?sessionNo=…&token=…".
            if (!isAppServerUrl(url1)){
                url = url1;
            }else if (url1.contains("?")){
                url = url1+"&sessionNo="+StorageHelper.sessionNo+"&token="+StorageHelper.token;
            }else {
                url = url1+"?sessionNo="+StorageHelper.sessionNo+"&token="+StorageHelper.token;
            }
            Intent intent = new Intent(mActivity, WorkWebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id",16);
            bundle.putString("url",url);
            bundle.putString("title","");
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Compares hosts without regard to case. A URL with no parsable host returns false and is
         * opened without credentials.
         */
        private boolean isAppServerUrl(String url) {
            String host = Uri.parse(url).getHost();
            String baseHost = Uri.parse(String.valueOf(HttpType.HttpUrl.HttpUrl)).getHost();
            return host != null && host.equalsIgnoreCase(baseHost);
        }
    }

    /**
     * Each gesture disables the layout so a second request cannot start while one is in flight.
     * The presenter's success, error and finish callbacks enable it again.
     */
    class MyRefreshListener extends RefreshListenerAdapter{
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            tkre_layout.setEnabled(false);
            presenter.handleLoadData();
        }

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            tkre_layout.setEnabled(false);
            presenter.handleRefresh();
        }
    }
}
