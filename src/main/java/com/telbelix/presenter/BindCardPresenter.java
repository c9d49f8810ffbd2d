/*
 * Handles the card binding screen, which looks up a card's details and binds a card number to the
 * stored account. A type of 0 or 1 selects the main or sub card service. For binding, any other
 * type selects the "other" service. Each request shows progress and passes this presenter as
 * listener, and the matching callback hides that progress and reports to the view. selecteedType
 * carries the kind of the last bind request over to onBindCardError, so the error code is
 * translated against the table of the service that was actually called.
 */
package com.telbelix.presenter;

import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnBindCardListener;
import com.telbelix.callback.OnGetOilCardInfoListener;
import com.telbelix.contrac.IBindCardContract;
import com.telbelix.model.BindCardModel;
import com.utils.CodeType;
import com.utils.HttpType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindCardPresenter implements IBindCardContract.IBindCardPresenter<IBindCardContract.IBindCardView>, OnBindCardListener, OnGetOilCardInfoListener {

    IBindCardContract.IBindCardView view;
    String TAG = "BindCardPresenter";
    /**
     * Holds 0, 1 or 2 for the last bind request and is set before the model is called. It starts
     * at 0, so an error with no prior bind uses the main card table.
     */
    int selecteedType = 0;
    BindCardModel model;

    public BindCardPresenter(IBindCardContract.IBindCardView view) {
        attachView(view);
        model = new BindCardModel();
    }

    @Override
    public void onBindCardSuccess(String data) {
        if (view == null) return;
        view.hideProgress();
        view.onBindSuccess("绑定成功");
    }

    /**
     * A null code means no server response, which gives the network message. Otherwise the code is
     * looked up per service, e.g. after bindCard(no, 1) the saveAddBindingSubAppService table is
     * used.
     */
    @Override
    public void onBindCardError(String errorCode) {
        if (view == null) return;
        view.hideProgress();
        if (errorCode == null) {
            view.onError("绑定失败,请检查网络连接");
        } else {
            if (selecteedType == 0) {
                view.onError(CodeType.getErrorCode("saveAddBindingAppService", errorCode));
            } else if (selecteedType == 1) {
                view.onError(CodeType.getErrorCode("saveAddBindingSubAppService", errorCode));
            } else {
                view.onError(CodeType.getErrorCode("saveAddBindingOtherAppService", errorCode));
            }
        }
    }

    @Override
    public void onGetOilCardInfo(JSONObject data) {
        if (view == null) return;
        view.hideProgress();
        view.updateInfo(data);
    }

    /**
     * The logic runs the opposite way from the bind error handler. A non-null code means the
     * server answered, which is reported as "card not found", while null means the request itself
     * failed.
     */
    @Override
    public void onGetOilCardIndoError(String errorCode) {
        if (view == null) return;
        view.hideProgress();
        if (errorCode != null) {
            view.onError("未找到卡信息，请确认卡号是否输入准确");
        } else {
            view.onError("查询失败,请检查网络连接");
        }
    }


    /**
     * Type 0 queries main card info and type 1 queries sub card info. The card number is sent as
     * the only parameter, with no account number.
     */
    @Override
    public void handleUpdateInfo(String cardNo, int type) {
        view.showProgress();
        OilCardInfoBean oilCardInfoBean = new OilCardInfoBean();
        oilCardInfoBean.setSessionNo(StorageHelper.sessionNo);
        if (type == 0) {
            oilCardInfoBean.setServiceName("queryMainCardInfoAppService");
        } else if (type == 1) {
            oilCardInfoBean.setServiceName("querySubCardInfoAppService");
        }
        Map<String, String> map = new HashMap();
        map.put("cardNo", cardNo);
        oilCardInfoBean.setParamMap(HttpType.paramMap(map));
        model.getOilCardInfo(oilCardInfoBean, this);
    }

    /**
     * Every type needs a 19-character cardNo. When the length is wrong, an error is shown with no
     * progress and no request. Types 0 and 1 differ only in service name and model method. Any
     * other type, e.g. 5 with a 19-character number, goes to saveAddBindingOtherAppService through
     * bindOtherCard.
     */
    @Override
    public void bindCard(String cardNo, int type) {
        if (type == 0 || type == 1) {
            if (cardNo.length() != 19) {
                view.onError("请输入后11位卡号");
            } else {
                // Progress is shown once before the two branches, and onBindCardSuccess or
                // onBindCardError hides it.
                view.showProgress();
                if (type == 0) {
                    selecteedType = 0;
                    OilCardInfoBean oilCardInfoBean = new OilCardInfoBean();
                    oilCardInfoBean.setServiceName("saveAddBindingAppService");
                    oilCardInfoBean.setSessionNo(StorageHelper.sessionNo);
                    Map<String, String> map = new HashMap();
                    map.put("acctNo", StorageHelper.acctNo);
                    map.put("cardNo", cardNo);
                    oilCardInfoBean.setParamMap(HttpType.paramMap(map));
                    model.bindMainCard(oilCardInfoBean, this);
                } else if (type == 1) {
                    selecteedType = 1;
                    OilCardInfoBean oilCardInfoBean = new OilCardInfoBean();
                    oilCardInfoBean.setServiceName("saveAddBindingSubAppService");
                    oilCardInfoBean.setSessionNo(StorageHelper.sessionNo);
                    Map<String, String> map = new HashMap();
                    map.put("acctNo", StorageHelper.acctNo);
                    map.put("cardNo", cardNo);
                    oilCardInfoBean.setParamMap(HttpType.paramMap(map));
                    model.bindSubCard(oilCardInfoBean, this);
                }
            }
        } else {
            if (cardNo.length() != 19) {
                view.onError("请输入完整19位卡号");
            } else {
                // Recorded before the request so that a failure is translated with the "other"
                // service's table.
                selecteedType = 2;
                view.showProgress();
                OilCardInfoBean oilCardInfoBean = new OilCardInfoBean();
                oilCardInfoBean.setServiceName("saveAddBindingOtherAppService");
                oilCardInfoBean.setSessionNo(StorageHelper.sessionNo);
                Map<String, String> map = new HashMap();
                map.put("acctNo", StorageHelper.acctNo);
                map.put("cardNo", cardNo);
                oilCardInfoBean.setParamMap(HttpType.paramMap(map));
                model.bindOtherCard(oilCardInfoBean, this);
            }
        }
    }

    @Override
    public void attachView(IBindCardContract.IBindCardView view) {
        this.view = view;
    }

    /**
     * Once this runs, callbacks are ignored, but bindCard and handleUpdateInfo would still call
     * the cleared view.
     */
    @Override
    public void detachView() {
        this.view = null;
    }

}
