/*
 * Defers a fragment's data load until its view exists and it is visible to the user. onCreateView
 * inflates getLayoutId and calls initData so subclasses can bind their views. onActivityCreated
 * and setUserVisibleHint then both go through prepareFetchData, which calls loadData only when
 * both the visible and view flags are set.
 */
package com.mellavan.mssclient.shopraise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment
{
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    /**
     * Set after the first loadData. The no-argument prepareFetchData skips once it is true, while
     * a forced call ignores it.
     */
    protected boolean isDataInitiated;
    public View view;
    public Activity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(getLayoutId(),container,false);
        mContext =getActivity();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser)
        {
            // Forced, so each later switch to visible reloads. Before onActivityCreated this does
            // nothing, and that callback makes the first load.
            prepareFetchData(true);
        }
    }
    public void prepareFetchData()
    {
        if (isVisibleToUser && isViewInitiated && !isDataInitiated)
        {
            loadData();
            isDataInitiated = true;
        }
    }
    public void prepareFetchData(boolean forceUpdate)
    {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate))//判断当前有没有显示    view是否加载完成，判断数据是否加载完成
        {
            loadData();  //加载数据
            isDataInitiated = true;
        }
    }
    protected abstract void loadData();

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        view=null;
    }
    protected abstract void initData();
    protected abstract int getLayoutId();
}
