/*
 * Loads the oil cards linked to a phone number and binds the cards the user picks to the current
 * account. Both requests build an OilCardInfoBean with a service name, the stored session number
 * and encoded parameters, then hand it to MultiOilCardModel with this presenter as the callback.
 * Query results come back through onGetSuccess and onGetError, and bind results through the three
 * onBindCards callbacks. Every request shows progress first and every callback hides it again.
 * Callbacks return early once detachView has cleared the view.
 */
package com.telbelix.presenter;

import com.helper.MultiCardDataHolder;
import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnBindCardsListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.contrac.IMultiOilCardContract;
import com.telbelix.model.MultiOilCardModel;
import com.utils.CodeType;
import com.utils.HttpType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the contract presenter and as both model listeners, so the model reports
 * straight back into it.
 */
public class MultiOilCardPresenter implements IMultiOilCardContract.IMultiOilCardPresenter<IMultiOilCardContract.IMultiOilCardView>,OnGetJsonArrayListener,OnBindCardsListener{
    IMultiOilCardContract.IMultiOilCardView view;
    MultiOilCardModel model;
    public MultiOilCardPresenter(IMultiOilCardContract.IMultiOilCardView view){
        attachView(view);
        model = new MultiOilCardModel();
    }
    @Override
    public void onGetSuccess(JSONArray array) {
        // The model can answer after detachView has set the view to null; without this check the
        // callback would throw.
        if (view == null) return;
        view.hideProgress();
        List<MultiCardDataHolder> list = new ArrayList<>();
        try{
            for(int i = 0;i < array.length();i++){
                // Each array element is read as a string. The list reaches the view only after the
                // whole loop succeeds, so a bad element gives an error instead of a partial list.
                list.add(new MultiCardDataHolder(array.getString(i),false));
            }
            view.initMultiCardData(list);
        }catch (JSONException e){
            e.printStackTrace();
            view.onError("信息获取失败,请检查网络连接",true);
        }
    }

    @Override
    public void onGetError(String retcode) {
        if (view == null) return;
        view.hideProgress();
        // A null retcode gets the generic network message; otherwise CodeType maps the code under
        // the "register" key.
        if(retcode != null){
            view.onError(CodeType.getErrorCode("register",retcode),true);
        }else{
            view.onError("信息获取失败,请检查网络连接",true);
        }
    }

    @Override
    public void handleInitData(String phoneNo) {
        OilCardInfoBean bean = new OilCardInfoBean();
        bean.setServiceName("queryMainCardByPhoneNoService");
        // The session number comes from static StorageHelper state, not from a parameter, so it
        // must already be set when this runs.
        bean.setSessionNo(StorageHelper.sessionNo);
        Map<String,String> params = new HashMap<>();
        params.put("phoneNo",phoneNo);
        bean.setParamMap(HttpType.paramMap(params));
        view.showProgress();
        model.queryMultiCard(bean,this);
    }

    @Override
    public void bindCards(List<String> cardNos) {
        // An empty selection sends no request and reports an error with the flag false, unlike the
        // query errors, which pass true.
        if(cardNos.size() > 0){
            OilCardInfoBean bean = new OilCardInfoBean();
            bean.setServiceName("saveAddBindingCardsAppService");
            bean.setSessionNo(StorageHelper.sessionNo);
            Map<String,String> params = new HashMap<>();
            params.put("acctNo",StorageHelper.acctNo);
            String cardsStr = "";
            // For ["A","B"] the loop builds "A,B," and the substring drops the last character,
            // giving "A,B"; the size check above guarantees there is a trailing comma to remove.
            for(int i = 0;i < cardNos.size();i++){
                cardsStr += cardNos.get(i) + ",";
            }
            params.put("cardNos",cardsStr.substring(0,cardsStr.length() - 1));
            bean.setParamMap(HttpType.paramMap(params));
            view.showProgress();
            model.bindMultiCards(bean,this);
        }else{
            view.onError("请选择绑定的卡号",false);
        }
    }

    @Override
    public void attachView(IMultiOilCardContract.IMultiOilCardView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The model is dropped too, so handleInitData and bindCards must not be called after
        // detach.
        model = null;
        this.view = null;
    }

    @Override
    public void onBindCardsSuccess(String message) {
        if (view == null) return;
        view.hideProgress();
        view.onBindCardsSuccess();
    }

    @Override
    public void onBindCardsError(String retcode) {
        if (view == null) return;
        view.hideProgress();
        if(retcode != null){
            view.onError(CodeType.getErrorCode("saveAddBindingAppService",retcode),false);
        }else{
            view.onError("批量绑卡失败",false);
        }
    }

    @Override
    public void onBindCardsError(JSONArray array) {
        if (view == null) return;
        view.hideProgress();
        String errorMsg = "";
        try{
            for(int i = 0 ;i < array.length();i++){
                JSONObject object = array.getJSONObject(i);
                // Each failed card adds "cardNo:message" followed by CR, LF and tab, so every
                // rejected card appears in one error message.
                errorMsg += object.getString("cardNo") + ":" + CodeType.getErrorCode("saveAddBindingAppService",object.getString("retcode")) + "\r\n\t";
            }
            view.onError(errorMsg,false);
        }catch (JSONException e){
            e.printStackTrace();
            view.onError("批量绑卡失败",false);
        }
    }
}
