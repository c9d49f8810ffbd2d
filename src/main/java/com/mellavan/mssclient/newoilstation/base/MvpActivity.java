/*
 * Base Activity for MVP screens that calls start on the presenter on every resume and detaches it
 * on destroy. It maps the view callbacks onto the inherited loading dialog and no-network view.
 */
package com.mellavan.mssclient.newoilstation.base;

import android.view.View;

import com.mellavan.mssclient.newoilstation.util.ActivityTool;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.ui.MyBaseActivity;

public abstract class MvpActivity<T extends BasePresenter> extends MyBaseActivity implements BaseView {

    public T mPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so start must cope with being called
        // again.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected void initRecyclerView() {
    }

    @Override
    public void complete() {
        // Finishing a request both closes the loading dialog and hides any no-network panel left
        // from an earlier failure.
        hideLoading();
        if (llNoNetOrWeakNet != null) {
            gone(llNoNetOrWeakNet);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors are ignored unless this activity is the one ActivityTool reports as current.
        if (this != ActivityTool.currentActivity()) {
            return;
        }


    }

    protected boolean onClickBtnReload(View view) {
        // This returns false when NoDoubleClickUtils.avoidRepeatClick rejects the click, and
        // subclasses should then skip the reload.
        if (!NoDoubleClickUtils.avoidRepeatClick(view)) {
            return false;
        }

        return true;
    }

    @Override
    public void showLoading() {
        showLoaddingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoaddingDialog();
    }
}
