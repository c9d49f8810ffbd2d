/*
 * Drives the "me" tab, switching between a login prompt when logged out and, when logged in, the
 * account number, masked phone, credit, level, an employee-only section and a set of entries that
 * open web pages. Login state is read from the static StorageHelper fields when the activity is
 * created, on resume, and on pager and hide/show visibility changes. It also arrives through
 * EventBus MessageEvent posts carrying an "isLogin" boolean. A logged-in display starts a refresh
 * that calls presenter.handleRefresh, and results come back through onRefreshSuccess or the two
 * onError overloads, which fill the text fields and set the employee flag. initView must run
 * before any of these touch the view fields.
 */
package com.telbelix.view.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.telbelix.bean.MessageEvent;
import com.telbelix.contrac.IMePageContract;
import com.telbelix.presenter.MePagePresenter;
import com.telbelix.view.set.SettingActivity;
import com.telbelix.view.updateinfo.UpdateInfoActivity;
import com.telbelix.view.userlogin.UserActivity3;
import com.telbelix.view.webview.ShopWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.TypefaceTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMeFragment extends Fragment implements IMePageContract.IMePageView {
    private LinearLayout linear_me_login_container;
    private TypefaceTextView btnMeConfig;
    private TwinklingRefreshLayout twinkScroll;
    private TextView textMeAccNo;
    private TextView textMeLevel;
    private TextView textMeCredit;
    private TextView textMePhone;
    private LinearLayout linearMePrepay;
    private LinearLayout linearMePresend;
    private LinearLayout linearMePreget;
    private LinearLayout linearMePrejudge;
    private LinearLayout linearMeComplete;
    private LinearLayout linearMeCoupon;
    private LinearLayout linearMeCollection;
    private LinearLayout linearMeIdcard;
    private LinearLayout linearMeManager;
    private LinearLayout linearMePublish;
    private LinearLayout linear_me_rechargeorder;
    private LinearLayout linear_me_oilorder;

    private LinearLayout linearMeCreditbill;
    private LinearLayout linearMeRechargecard;
    private LinearLayout linearEmpolyeeCoupon,linearEmpolyeeCard;
    private LinearLayout linearEmpolyeeContainer;//是否员工
    private TextView textOverdateCredit;

    private TypefaceTextView typeMeOrderMore;
    private TextView textMeOrderMore;

    IMePageContract.IMePagePresenter presenter;

    /**
     * Mirrors the last login state applied by onEvent or onResume; the display itself is decided
     * from StorageHelper.isLogin.
     */
    boolean isLogin = false;

    /**
     * Stays true until a logged-in display has been set up. While it is true, setUserVisibleHint
     * returns without touching any view. It is cleared only on paths that have already used the
     * view fields.
     */
    boolean isFirst = true;

    /**
     * Captured in both onAttach overloads and returned by getContext. The refresh header and every
     * Toast depend on it, so it must be set before onViewCreated.
     */
    Activity mActivity;

    /**
     * Limits the login check in onActivityCreated to the first call for this fragment instance.
     */
    boolean isFirstInit = true;

    /**
     * Only inflates tab_me without attaching it to the container. Field lookup and listeners are
     * set up afterwards in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_me, container, false);
        return view;
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so events are received for the
     * whole fragment lifetime. EventBus throws if the same subscriber registers twice, so the pair
     * must stay one-to-one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * initView runs first so that every field exists before the presenter, which is given this
     * view, can call back into it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        presenter = new MePagePresenter(this);
    }

    /**
     * Returns the host Activity captured at attach time instead of the Fragment default. It is
     * used for the refresh header and for Toasts.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * MAIN thread mode makes the view updates below run on the UI thread whatever thread posted
     * the event. A bundle without "isLogin" reads as false through Bundle.getBoolean and is
     * handled as a logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        boolean ret = messageEvent.getBundle().getBoolean("isLogin");

        if(ret){//当前登录
            isLogin = true;
            isFirst = false;
            linear_me_login_container.setVisibility(View.GONE);
            btnMeConfig.setVisibility(View.VISIBLE);
            twinkScroll.setVisibility(View.VISIBLE);
            textMeAccNo.setText(StorageHelper.acctNo);

            textMePhone.setText("   ");
            // Masks an 11-digit number such as "13812345678" to "138*****678": substring(0,3)
            // keeps "138" and substring(8,11) keeps "678". Characters past index 10 are dropped. A
            // null or shorter number leaves the three spaces set just above.
            if((StorageHelper.phoneNo != null) && ( StorageHelper.phoneNo.length() >= 11 )) {
                textMePhone.setText(StorageHelper.phoneNo.substring(0, 3) + "*****" + StorageHelper.phoneNo.substring(8, 11));
            }
            //若是员工
            if(StorageHelper.isEmpolyee){
                linearEmpolyeeContainer.setVisibility(View.VISIBLE);
            }else{//不是员工
                linearEmpolyeeContainer.setVisibility(View.GONE);
            }

            // Starts the pull-to-refresh from code. This reaches MyRefreshListener.onRefresh and,
            // through it, presenter.handleRefresh, which fetches the credit, level and employee
            // data.
            twinkScroll.startRefresh();

        }else{//退出登录
            // Setting isFirst back to true makes setUserVisibleHint skip its work until the next
            // login. The old account and phone text is not cleared; it is only hidden with the
            // scroll area.
            isLogin = false;
            isFirst = true;
            linear_me_login_container.setVisibility(View.VISIBLE);
            btnMeConfig.setVisibility(View.GONE);
            twinkScroll.setVisibility(View.GONE);
        }
    }

    /**
     * The cast assumes the host context is an Activity and throws ClassCastException otherwise.
     * Both overloads store the same object, so it does no harm when both are called.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * On the first call only, this applies the same logged-in display as onEvent and starts a
     * refresh, or else shows the login prompt.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(isFirstInit){
            isFirstInit = false;
            //初始化检查是否登录
            if (StorageHelper.isLogin) {//当前已登录
                isFirst = false;
                linear_me_login_container.setVisibility(View.GONE);

                if(StorageHelper.isEmpolyee){//若是员工
                    linearEmpolyeeContainer.setVisibility(View.VISIBLE);
                }else{//不是员工
                    linearEmpolyeeContainer.setVisibility(View.GONE);
                }

                btnMeConfig.setVisibility(View.VISIBLE);
                twinkScroll.setVisibility(View.VISIBLE);
                textMeAccNo.setText(StorageHelper.acctNo);

                textMePhone.setText("   ");
                if((StorageHelper.phoneNo != null) && ( StorageHelper.phoneNo.length() >= 11 )) {
                    textMePhone.setText(StorageHelper.phoneNo.substring(0, 3) + "*****" + StorageHelper.phoneNo.substring(8, 11));
                }

                twinkScroll.startRefresh();
            } else {//没有登录
                // Stops any refresh or load-more indicator before the scroll area is hidden for a
                // logged-out user.
                twinkScroll.finishLoadmore();
                twinkScroll.finishRefreshing();
                linear_me_login_container.setVisibility(View.VISIBLE);
                btnMeConfig.setVisibility(View.GONE);
                twinkScroll.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Hides the login container while the tab is hidden, and shows it again on show when logged
     * out.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This path runs only for FragmentTransaction hide/show. When the tab is shown while
        // logged in, the container is left hidden and nothing else changes.
        if (hidden == true) {
            linear_me_login_container.setVisibility(View.GONE);
        } else if (!StorageHelper.isLogin) {
            linear_me_login_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pagers call this on page changes, possibly before the view exists, and the isFirst guard
     * keeps a fresh instance away from null fields. Only visibility is updated here; no refresh is
     * started and no text is rewritten.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(getUserVisibleHint()) {
            if(isFirst){
                return;
            }

            //刷新画面
            if (StorageHelper.isLogin) {
                linear_me_login_container.setVisibility(View.GONE);

                //若是员工
                if(StorageHelper.isEmpolyee){
                    linearEmpolyeeContainer.setVisibility(View.VISIBLE);
                }else{//不是员工
                    linearEmpolyeeContainer.setVisibility(View.GONE);
                }

                btnMeConfig.setVisibility(View.VISIBLE);
                twinkScroll.setVisibility(View.VISIBLE);
            }else {
                linear_me_login_container.setVisibility(View.VISIBLE);
                btnMeConfig.setVisibility(View.GONE);
                twinkScroll.setVisibility(View.GONE);

            }
        }
    }

    /**
     * The arguments bundle is empty. All state this fragment shows comes from StorageHelper and
     * the presenter, not from arguments.
     */
    public static TabMeFragment newInstance() {
        Bundle args = new Bundle();
        TabMeFragment fragment = new TabMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Matches the register call in onCreate, so no events reach the fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up every view once and gives each clickable view its own MyClickListener. The listener
     * decides by view id and keeps no state, so separate instances behave the same. The refresh
     * layout is set to pull-to-refresh only, with load-more turned off.
     */
    private void initView(View view) {

        linear_me_login_container = view.findViewById(R.id.linear_me_login_container);
        // The login, back and update buttons are wired directly and not stored, because nothing
        // else changes them.
        view.findViewById(R.id.btn_me_login).setOnClickListener(new MyClickListener());
        view.findViewById(R.id.btn_meBack).setOnClickListener(new MyClickListener());
        view.findViewById(R.id.btn_me_update).setOnClickListener(new MyClickListener());
        btnMeConfig = (TypefaceTextView)view.findViewById(R.id.btn_meConfig);
        twinkScroll = (TwinklingRefreshLayout)view.findViewById(R.id.twink_scroll);

        textMeAccNo = (TextView)view.findViewById(R.id.text_me_accNo);
        textMeLevel = (TextView)view.findViewById(R.id.text_me_level);
        textMeCredit = (TextView)view.findViewById(R.id.text_me_credit);
        textOverdateCredit = view.findViewById(R.id.text_overdate_credit);

        textMePhone = (TextView)view.findViewById(R.id.text_me_phone);
        linearMePrepay = (LinearLayout)view.findViewById(R.id.linear_me_prepay);
        linearMePresend = (LinearLayout)view.findViewById(R.id.linear_me_presend);
        linearMePreget = (LinearLayout)view.findViewById(R.id.linear_me_preget);
        linearMePrejudge = (LinearLayout)view.findViewById(R.id.linear_me_prejudge);
        linearMeComplete = (LinearLayout)view.findViewById(R.id.linear_me_complete);
        linearMeCoupon = (LinearLayout)view.findViewById(R.id.linear_me_coupon);
        linearMeCollection = (LinearLayout)view.findViewById(R.id.linear_me_collection);
        linearMeIdcard = (LinearLayout)view.findViewById(R.id.linear_me_idcard);
        linearMeManager = (LinearLayout)view.findViewById(R.id.linear_me_manager);
        linearMePublish = (LinearLayout)view.findViewById(R.id.linear_me_publish);
        linearMeCreditbill = (LinearLayout) view.findViewById(R.id.linear_me_creditbill);
        linearMeRechargecard = (LinearLayout) view.findViewById(R.id.linear_me_rechargecard);
        linearEmpolyeeContainer = view.findViewById(R.id.linear_empolyee_container);
        linearEmpolyeeCoupon = view.findViewById(R.id.linear_empolyee_coupon);
        linearEmpolyeeCard = view.findViewById(R.id.linear_empolyee_card);
        linear_me_rechargeorder =  view.findViewById(R.id.linear_me_rechargeorder);
        linear_me_oilorder =  view.findViewById(R.id.linear_me_oilorder);

        // Pull-to-refresh header. Its colours come from two resource packages, this app's R and
        // com.mellavan.mssclient.R.
        ProgressLayout header = new ProgressLayout(getContext());
        // The header needs getContext, which returns mActivity, so it only works after onAttach
        // has run.
        header.setColorSchemeResources(com.mellavan.mssclient.R.color.yellow, R.color.assertive, R.color.balance, R.color.positive);
        header.setProgressBackgroundColorSchemeResource(R.color.light);
        header.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
        twinkScroll.setHeaderView(header);

        btnMeConfig.setOnClickListener(new MyClickListener());

        linearMePrepay.setOnClickListener(new MyClickListener());
        linearMePresend.setOnClickListener(new MyClickListener());
        linearMePreget.setOnClickListener(new MyClickListener());
        linearMePrejudge.setOnClickListener(new MyClickListener());
        linearMeComplete.setOnClickListener(new MyClickListener());
        linearMeCoupon.setOnClickListener(new MyClickListener());
        linearMeCollection.setOnClickListener(new MyClickListener());
        linearMeIdcard.setOnClickListener(new MyClickListener());
        linearMeManager.setOnClickListener(new MyClickListener());
        linearMePublish.setOnClickListener(new MyClickListener());
        linearMeCreditbill.setOnClickListener(new MyClickListener());
        linearMeRechargecard.setOnClickListener(new MyClickListener());
        linearEmpolyeeCoupon.setOnClickListener(new MyClickListener());
        linearEmpolyeeCard.setOnClickListener(new MyClickListener());
        linear_me_rechargeorder.setOnClickListener(new MyClickListener());
        linear_me_oilorder.setOnClickListener(new MyClickListener());

        twinkScroll.setEnableRefresh(true);
        twinkScroll.setEnableLoadmore(false);
        twinkScroll.setOnRefreshListener(new MyRefreshListener());
    }

    /**
     * The layout is re-enabled, after onRefresh disabled it, and the spinner is stopped before
     * parsing, so a parse failure still ends the refresh. A "code" of "0000" marks an employee and
     * any other value marks a non-employee. A missing "code" throws, and the catch block then
     * clears the flag and shows the network-failure toast.
     */
    @Override
    public void onRefreshSuccess(JSONObject jsonObject) {
        twinkScroll.setEnabled(true);
        twinkScroll.finishRefreshing();

        try {
            if (jsonObject.getString("code").equals("0000")) {//员工
                StorageHelper.isEmpolyee = true;
                linearEmpolyeeContainer.setVisibility(View.VISIBLE);
            } else {//不是员工
                StorageHelper.isEmpolyee = false;
                linearEmpolyeeContainer.setVisibility(View.GONE);
            }

            // Each of credit, preCredit and level updates its text only when the key is present;
            // otherwise the previous text stays. preCredit is shown here as a bare value, while
            // onError(JSONObject) adds a label in front of it.
            if (jsonObject.has("credit") && jsonObject.get("credit") != null) {
                textMeCredit.setText(jsonObject.getString("credit"));
            }
            if(jsonObject.has("preCredit") && jsonObject.get("preCredit") != null){
                textOverdateCredit.setText(jsonObject.getString("preCredit"));
            }
            if (jsonObject.has("level") && jsonObject.get("level") != null) {
                textMeLevel.setText(jsonObject.getString("level"));
            }

            // The same 3-plus-5-stars-plus-3 masking as the login display, applied only when
            // phoneNo is present, not JSON null, and at least 11 characters long.
            if (jsonObject.has("phoneNo") && !jsonObject.isNull("phoneNo") && jsonObject.getString("phoneNo").length() >= 11) {
                String phone = jsonObject.getString("phoneNo").substring(0, 3) + "*****" +
                        jsonObject.getString("phoneNo").substring(8, 11);
                textMePhone.setText(phone);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            StorageHelper.isEmpolyee = false;
            linearEmpolyeeContainer.setVisibility(View.GONE);
            Toast.makeText(getContext(),"刷新失败,请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only stops the spinner and shows the message. Unlike the JSON callbacks it does not call
     * setEnabled(true) itself; MyRefreshListener.onFinishRefresh is the other place that
     * re-enables the layout.
     */
    @Override
    public void onError(String msg) {
        twinkScroll.finishRefreshing();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * "0000" sets the employee flag and "0001" clears it. Any other code, or no code, leaves
     * StorageHelper.isEmpolyee and the container unchanged. The fields are then updated as in
     * onRefreshSuccess, and "msg" is shown last. For example, {"code":"0001","credit":"120"} sets
     * the credit text to "120" and clears the flag. getString("msg") then throws, and the catch
     * hides the container and shows the network toast.
     */
    @Override
    public void onError(JSONObject jsonObject) {
        twinkScroll.setEnabled(true);
        twinkScroll.finishRefreshing();
        try {
            if (jsonObject.has("code") && (jsonObject.getString("code") != null) && jsonObject.getString("code").equals("0000")) {
                StorageHelper.isEmpolyee = true;
                linearEmpolyeeContainer.setVisibility(View.VISIBLE);
            } else if(jsonObject.has("code") && (jsonObject.getString("code") != null) && jsonObject.getString("code").equals("0001")){//非员工
                StorageHelper.isEmpolyee = false;
                linearEmpolyeeContainer.setVisibility(View.GONE);
            }

            if (jsonObject.has("credit") && (jsonObject.getString("credit") != null)) {
                textMeCredit.setText(jsonObject.getString("credit"));
            }
            if(jsonObject.has("preCredit") && (jsonObject.getString("preCredit") != null)){
                // Shows the preCredit value with the label "快过期积分:", meaning points about to
                // expire, in front of it.
                textOverdateCredit.setText("快过期积分:"+jsonObject.getString("preCredit"));
            }
            if (jsonObject.has("level") && (jsonObject.getString("level") != null)) {
                textMeLevel.setText(jsonObject.getString("level"));
            }

            if (jsonObject.has("phoneNo") && !jsonObject.isNull("phoneNo") && jsonObject.getString("phoneNo").length() >= 11) {
                String phone = jsonObject.getString("phoneNo").substring(0, 3) + "*****" +
                        jsonObject.getString("phoneNo").substring(8, 11);
                textMePhone.setText(phone);
            }

            // A missing "msg" throws only after all the fields above have been written, so the
            // catch block runs on an already updated screen.
            Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            e.printStackTrace();
            StorageHelper.isEmpolyee = false;
            linearEmpolyeeContainer.setVisibility(View.GONE);
            Toast.makeText(getContext(),"刷新失败,请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only the logged-out case, which covers a logout made in another activity such as
     * settings. A logged-in user keeps the current display; no refresh is started here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!StorageHelper.isLogin){
            isLogin = false;
            isFirst = true;
            linear_me_login_container.setVisibility(View.VISIBLE);
            btnMeConfig.setVisibility(View.GONE);
            twinkScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Routes every click by view id to an activity launch. The order entries (prepay through
     * complete) all open ShopWebViewActivity with id 4 and an empty title, and differ only by
     * "type" "0" to "4". The favourites entry also opens ShopWebViewActivity, but with id 1 and no
     * type. The remaining entries open WorkWebviewActivity, each with its own id and title.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_me_login:
                    // "toPage" is set to the four-letter string "null", not to a null value.
                    Intent intent_login = new Intent(getActivity(), UserActivity3.class);
                    Bundle bundle_login = new Bundle();
                    bundle_login.putString("toPage", "null");
                    intent_login.putExtras(bundle_login);
                    startActivity(intent_login);
                    break;

                case R.id.btn_meConfig:
                    Intent intent_setting = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent_setting);
                    break;
                // Casts the host to MainActivity and moves its main tab pager to the first page.
                // Any other host activity would throw ClassCastException.
                case R.id.btn_meBack:
                    ((MainActivity)getActivity()).getFrame_mainTab().setCurrentItem(0);
                    break;
                case R.id.btn_me_update:
                    Intent intent_update = new Intent(getActivity(), UpdateInfoActivity.class);
                    startActivity(intent_update);
                    break;

                case R.id.linear_me_prepay:
                    Intent intent_all = new Intent(getActivity(), ShopWebViewActivity.class);
                    Bundle bundle_all = new Bundle();
                    bundle_all.putInt("id", 4);
                    bundle_all.putString("title", "");
                    bundle_all.putString("type", "0");
                    intent_all.putExtras(bundle_all);
                    startActivity(intent_all);
                    break;
                case R.id.linear_me_presend:
                    Intent intent_presend = new Intent(getActivity(), ShopWebViewActivity.class);
                    Bundle bundle_presend = new Bundle();
                    bundle_presend.putInt("id", 4);
                    bundle_presend.putString("title", "");
                    bundle_presend.putString("type", "1");
                    intent_presend.putExtras(bundle_presend);
                    startActivity(intent_presend);
                    break;
                case R.id.linear_me_preget:
                    Intent intent_preget = new Intent(getActivity(), ShopWebViewActivity.class);
                    Bundle bundle_receive = new Bundle();
                    bundle_receive.putInt("id", 4);
                    bundle_receive.putString("title", "");
                    bundle_receive.putString("type", "2");
                    intent_preget.putExtras(bundle_receive);
                    startActivity(intent_preget);
                    break;
                case R.id.linear_me_prejudge:
                    Intent intent_prejudge = new Intent(getActivity(), ShopWebViewActivity.class);
                    Bundle bundle_prejudge = new Bundle();
                    bundle_prejudge.putInt("id", 4);
                    bundle_prejudge.putString("title", "");
                    bundle_prejudge.putString("type", "3");
                    intent_prejudge.putExtras(bundle_prejudge);
                    startActivity(intent_prejudge);
                    break;
                case R.id.linear_me_complete:
                    Intent intent_complete = new Intent(getActivity(), ShopWebViewActivity.class);
                    Bundle bundle_complete = new Bundle();
                    bundle_complete.putInt("id", 4);
                    bundle_complete.putString("title", "");
                    bundle_complete.putString("type", "4");
                    intent_complete.putExtras(bundle_complete);
                    startActivity(intent_complete);
                    break;
                // This WorkWebviewActivity entry and the others below take their titles either
                // from string resources or from literals. The int "id" is the only value that
                // differs between these targets.
                case R.id.linear_me_coupon:
                    Intent intent_coupon = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_coupon = new Bundle();
                    bundle_coupon.putInt("id", 1);
                    bundle_coupon.putString("title",getString(R.string.me_coupon));
                    intent_coupon.putExtras(bundle_coupon);
                    startActivity(intent_coupon);
                    break;
                case R.id.linear_me_creditbill:
                    Intent intent_creditbill = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_creditbill = new Bundle();
                    bundle_creditbill.putInt("id", 5);
                    bundle_creditbill.putString("title", getString(R.string.me_creditbill));
                    intent_creditbill.putExtras(bundle_creditbill);
                    startActivity(intent_creditbill);
                    break;
                case R.id.linear_me_collection:
                    Intent intent_collection = new Intent(getActivity(), ShopWebViewActivity.class);
                    Bundle bundle_collection = new Bundle();
                    bundle_collection.putInt("id", 1);
                    bundle_collection.putString("title", "收藏商品");
                    intent_collection.putExtras(bundle_collection);
                    startActivity(intent_collection);
                    break;
                case R.id.linear_me_idcard:
                    Intent intent_idcard = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_idcard = new Bundle();
                    bundle_idcard.putInt("id", 2);
                    bundle_idcard.putString("title", getString(R.string.me_idcard));
                    intent_idcard.putExtras(bundle_idcard);
                    startActivity(intent_idcard);
                    break;
                case R.id.linear_me_manager:
                    Intent intent_vipuse = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_vipuse = new Bundle();
                    bundle_vipuse.putInt("id", 3);
                    bundle_vipuse.putString("title", getString(R.string.me_manager));
                    intent_vipuse.putExtras(bundle_vipuse);
                    startActivity(intent_vipuse);
                    break;
                case R.id.linear_me_publish:
                    Intent intent_reward = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_reward = new Bundle();
                    bundle_reward.putInt("id", 4);
                    bundle_reward.putString("title", getString(R.string.me_publish));
                    intent_reward.putExtras(bundle_reward);
                    startActivity(intent_reward);
                    break;
                case R.id.linear_me_rechargecard:
                    Intent intent_recharge = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_recharge = new Bundle();
                    bundle_recharge.putInt("id", 8);
                    bundle_recharge.putString("title", "我的充值卡");
                    intent_recharge.putExtras(bundle_recharge);
                    startActivity(intent_recharge);
                    break;
                // Reachable only while linearEmpolyeeContainer is visible, which follows
                // StorageHelper.isEmpolyee as set by the refresh callbacks.
                case R.id.linear_empolyee_coupon:
                    Intent intent_empolyee = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_empolyee = new Bundle();
                    bundle_empolyee.putInt("id", 11);
                    bundle_empolyee.putString("title", "员工领券");
                    intent_empolyee.putExtras(bundle_empolyee);
                    startActivity(intent_empolyee);
                    break;
                case R.id.linear_empolyee_card:
                    Intent intent_empolyee1 = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_empolyee1 = new Bundle();
                    bundle_empolyee1.putInt("id", 12);
                    bundle_empolyee1.putString("title", "推荐办卡");
                    intent_empolyee1.putExtras(bundle_empolyee1);
                    startActivity(intent_empolyee1);

                    break;
                case R.id.linear_me_rechargeorder:
                    Intent intent_rechargeorder = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_rechargeorder = new Bundle();
                    bundle_rechargeorder.putInt("id", 21);
                    bundle_rechargeorder.putString("title", "充值订单");
                    intent_rechargeorder.putExtras(bundle_rechargeorder);
                    startActivity(intent_rechargeorder);
                    break;
                case R.id.linear_me_oilorder:
                    Intent intent_oilorder = new Intent(getActivity(), WorkWebviewActivity.class);
                    Bundle bundle_oilorder = new Bundle();
                    bundle_oilorder.putInt("id", 22);
                    bundle_oilorder.putString("title", "加油订单");
                    intent_oilorder.putExtras(bundle_oilorder);
                    startActivity(intent_oilorder);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onRefresh disables the layout so that no second pull can start while the presenter works,
     * then asks the presenter for fresh data. onFinishRefresh re-enables it. presenter is created
     * in onViewCreated, which runs before any refresh that this fragment starts.
     */
    class MyRefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            twinkScroll.setEnabled(false);
            presenter.handleRefresh();
        }

        @Override
        public void onFinishRefresh() {
            twinkScroll.setEnabled(true);
        }
    }
}
