/*
 * Checks the length of a query string, shows progress and asks ApplyCardQueryModel to look up the
 * card application, with the presenter as the listener. It then hides progress and gives the view
 * either the JSON result or a translated error.
 */
package com.telbelix.presenter;

import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.contrac.IApplyCardQueryContract;
import com.telbelix.model.ApplyCardQueryModel;
import com.utils.CodeType;

import org.json.JSONObject;

public class ApplyCardQueryPresenter implements IApplyCardQueryContract.IApplyCardQueryPresenter<IApplyCardQueryContract.IApplyCardQueryView>
        , OnGetJsonObjectListener {

    IApplyCardQueryContract.IApplyCardQueryView view;
    ApplyCardQueryModel model;

    public ApplyCardQueryPresenter(IApplyCardQueryContract.IApplyCardQueryView view) {
        attachView(view);
        model = new ApplyCardQueryModel();
    }

    @Override
    public void attachView(IApplyCardQueryContract.IApplyCardQueryView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        model = null;
        view = null;
    }

    @Override
    public void onGetSuccess(JSONObject object) {
        if (view == null) return;
        view.hideProgress();
        view.onQuerySuccess(object);
    }

    @Override
    public void onGetError(String code) {
        if (view == null) return;
        view.hideProgress();
        // Null means no server code, from a network or parse failure. Otherwise the code is
        // translated under the queryApplyCard group.
        if (code == null) {
            view.onError("查询失败,请检查网络");
        } else {
            view.onError("查询失败," + CodeType.getErrorCode("queryApplyCard", code));
        }

    }

    @Override
    public void handleQueryCard(String queryParam) {
        // Only the length is checked: 11 characters (phone) or 18 (ID number) pass, so 12 fails.
        // The characters themselves are not validated here.
        if (queryParam.length() == 11 || queryParam.length() == 18) {
            view.showProgress();
            model.queryCard(queryParam, this);
        } else {
            view.onError("请输入11位手机号或者18位身份证号");
        }
    }
}
