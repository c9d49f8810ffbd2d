/*
 * Base Fragment for MVP screens, with lazy loading, optional EventBus registration and a loading
 * dialog. onViewCreated runs a fixed chain: initInject, initPresenter (which calls start on any
 * presenter set so far), initView, initVariables, initWidget, finishCreateView and initDatas.
 * lazyLoadData runs once both isPrepared, set in finishCreateView, and isVisible, set through
 * setUserVisibleHint, are true, whichever comes last. The root view is inflated once and reused
 * when the view is recreated. The presenter is detached in onDestroy.
 */
package com.mellavan.mssclient.newoilstation.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mellavan.mssclient.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: fragment的基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    public Activity mActivity;
    public Context mContext;
    public T mPresenter;
    protected LayoutInflater inflater;
    protected boolean isPrepared;
    /**
     * 是否可见
     */
    protected boolean isVisible;
    /**
     * 根View
     */
    protected View mRootView;
    protected LinearLayout llNoNetOrWeakNet;
    protected Button btnReload;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
        // This cast assumes the fragment is always attached to an Activity context.
        mActivity = (Activity) context;


    }

    /**
     * 获取布局文件 id
     */
    public abstract int getLayoutId();

    /**
     * 初始化变量，在onViewCreated调用
     */
    public void initVariables() {
    }

    /**
     * 初始化控件，在initVariables后调用
     */
    public void initWidget() {
    }

    /**
     * 注入依赖
     */
    protected void initInject() {
    }

    /**
     * 初始化数据（主要用来初始化Presenters的一些参数）
     */
    protected void initPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A cached root view is taken off its old parent before it is returned, because the
        // framework will add it to the new container.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            mActivity = getActivity();
            mContext = mActivity;
            this.inflater = inflater;

        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView unregisters, so a fragment whose view is recreated re-registers here. The
        // isRegistered check stops a second registration right after onCreate.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initInject();
        initPresenter();
        initView();
        initVariables();
        initWidget();
        finishCreateView(savedInstanceState);
        initDatas();
    }

    public void finishCreateView(Bundle state) {
        // The prepared flag is set before lazyLoad so that a fragment that is already visible
        // loads now. A fragment made visible before its view existed returned early from lazyLoad
        // and is caught here.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initView() {
        // Screens whose layout has no ew_llNoNetwork view simply get null fields, and gone skips
        // nulls.
        llNoNetOrWeakNet = (LinearLayout) mRootView.findViewById(R.id.ew_llNoNetwork);
        if (llNoNetOrWeakNet != null) {
            btnReload = (Button) llNoNetOrWeakNet.findViewById(R.id.ew_btnReload);
        }
        gone(llNoNetOrWeakNet);
    }

    protected void initDatas() {
        loadData();
    }

    protected void loadData() {

    }

    /**
     * 清除数据
     */
    protected void clearData() {
    }


    /**
     * 完成数据加载任务
     */
    protected void finishTask() {
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        mActivity = null;

        super.onDetach();
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        lazyLoadData();
        // Clearing the flag makes lazyLoadData run once per view creation. Later visibility
        // changes do not reload until finishCreateView runs again.
        isPrepared = false;
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    protected void lazyLoadData() {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass after it is set, and the flag is updated
        // before the callbacks run, so lazyLoad sees the new state.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 获取FragmentActivity
     */
    public Activity getSupportActivity() {
        return super.getActivity();
    }

    public Context getApplicationContext() {
        if (mContext == null) {
            // This falls back to the activity's application context when onAttach has not run yet.
            // It returns null if there is neither a context nor an activity.
            return (null == getActivity()) ? null : getActivity().getApplicationContext();
        }
        return mContext.getApplicationContext();
    }

    protected void gone(final View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected void visible(final View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void gone(final int... ids) {
        if (ids == null || ids.length <= 0) {
            return;
        }
        for (int id : ids) {
            // Ids are looked up in the root view, so before inflation every lookup returns null
            // and nothing changes.
            View v = $(id);
            if (v != null) {
                gone(v);
            }
        }
    }

    protected void visible(final int... ids) {
        if (ids == null || ids.length <= 0) {
            return;
        }
        for (int id : ids) {
            View v = $(id);
            if (v != null) {
                visible(v);
            }
        }
    }

    public View $(int resId) {
        if (mRootView != null) {
            return mRootView.findViewById(resId);
        }
        return null;
    }

    protected void initRefreshLayout() {

    }

    protected void initRecyclerView() {

    }

    public void showLoading() {
        showLoaddingDialog(null);
    }

    public void hideLoading() {
        dismissLoaddingDialog();
    }

    public void showLoaddingDialog(String message) {
        // The dialog is created once and then reused, so the message passed on the first call
        // sticks and later messages are ignored. getActivity() must be non-null here.
        if (progressDialog == null && !getActivity().isFinishing()) {
            progressDialog = new ProgressDialog(getContext());
            if (TextUtils.isEmpty(message)) {
                progressDialog.setMessage("请稍后...");
            } else {
                progressDialog.setMessage(message);
            }
        }
        if (!getActivity().isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissLoaddingDialog() {
        // The dialog is dismissed only while it is showing and the activity is not finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void complete() {

    }

}
