/*
 * Loads paged card records of one of three kinds and turns each page into row maps for the view.
 * queryRecord remembers the kind in selectedType, puts the current page into the request
 * parameters and hands a request bean to CardQueryModel, with this presenter as the listener. When
 * a page arrives, the success callback advances currPage and parses the rows with the parser
 * chosen by selectedType. It tells the view to stop paging once a page holds fewer than five rows.
 * attachView and detachView set and clear the view, and every callback returns early once the view
 * is gone.
 */
package com.telbelix.presenter;

import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.contrac.ICardQueryResultContract;
import com.telbelix.model.CardQueryModel;
import com.utils.CodeType;
import com.utils.HttpType;
import com.utils.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CardQueryResultPresenter implements ICardQueryResultContract.ICardQueryResultPresenter<ICardQueryResultContract.ICardQueryResultView>, OnGetBindingCardByAcctListener {

    ICardQueryResultContract.ICardQueryResultView view;
    CardQueryModel model;
    /**
     * Page number sent as pageIndex. It starts at 1 and is incremented after every successful
     * page, so each later queryRecord asks for the next page.
     */
    int currPage = 1;
    /**
     * Kind of the last query, 1, 2 or 3 as in queryRecord, kept so the asynchronous callback knows
     * which parser to use; the initial 0 matches no branch in initList.
     */
    int selectedType = 0;

    public CardQueryResultPresenter(ICardQueryResultContract.ICardQueryResultView view) {
        attachView(view);
        this.model = new CardQueryModel();
    }

    @Override
    public void onGetBinddingCardSuccess(JSONArray result) {
        if (view == null) return;
        view.hideProgress();
        // The page is advanced before parsing, so the next request fetches the following page even
        // if this one fails to parse.
        currPage++;
        // Five rows or more counts as a full page that may have more after it; for example 3 rows
        // means the last page, so onFinish follows the list update.
        if (result.length() >= 5) {
            view.hideProgress();
            initList(result, selectedType);
        } else {
            view.hideProgress();
            initList(result, selectedType);
            view.onFinish();
        }
    }

    @Override
    public void onGetBinddingCardSuccess(String info, JSONArray result) {
        if (view == null) return;
        view.hideProgress();
        currPage++;
        if (result.length() >= 5) {
            view.hideProgress();
            initList(result, selectedType);
        } else {
            view.hideProgress();
            initList(result, selectedType);
            view.onFinish();
        }
    }

    @Override
    public void onGetBindingCardError(String errorCode) {
        if (view == null) return;
        view.hideProgress();
        // Without a code, a fixed network-check message is shown; otherwise CodeType turns the
        // code into text under the saveAddBindingAppService key.
        if(errorCode != null)
        {
            //错误码获取错误信息
            view.onError(CodeType.getErrorCode("saveAddBindingAppService", errorCode));
        }
        else
        {
            view.onError("查询失败,请检查网络");
        }
    }

    @Override
    public void queryRecord(SerializableMap<String> map, int type) {
        this.selectedType = type;
        // A null map sends no request; a type other than 1, 2 or 3 also sends nothing but still
        // overwrites selectedType.
        if (map != null) {
            Map<String, String> params = map.getMap();
            switch (type) {
                case 1:
                    queryRecharge(params);
                    break;
                case 2:
                    queryConsume(params);
                    break;
                case 3:
                    queryPredisbute(params);
                    break;
            }
        }
    }

    private void queryRecharge(Map<String, String> params) {
        // Writes into the map returned by getMap, replacing any earlier pageIndex with the current
        // page.
        params.put("pageIndex", String.valueOf(currPage));
        OilCardInfoBean bean = new OilCardInfoBean();
        bean.setServiceName("queryUnBilledChargeDetailAndTotalAmountService");
        bean.setSessionNo(StorageHelper.sessionNo);
        bean.setParamMap(HttpType.paramMap(params));
        model.queryCard(bean, this);
    }

    private void queryConsume(Map<String, String> params) {
        params.put("pageIndex", String.valueOf(currPage));
        OilCardInfoBean bean = new OilCardInfoBean();
        bean.setServiceName("queryConsDetailAndTotalAmountByCardNoAppService");
        bean.setSessionNo(StorageHelper.sessionNo);
        bean.setParamMap(HttpType.paramMap(params));
        model.queryCard(bean, this);
    }

    private void queryPredisbute(Map<String, String> params) {
        params.put("pageIndex", String.valueOf(currPage));
        OilCardInfoBean bean = new OilCardInfoBean();
        bean.setServiceName("queryPrepareDetailByCardNoAppService");
        bean.setSessionNo(StorageHelper.sessionNo);
        bean.setParamMap(HttpType.paramMap(params));
        // Unlike the other two kinds, predistribution records go through queryPredistributeCard
        // rather than queryCard.
        model.queryPredistributeCard(bean, this);
    }

    @Override
    public void initList(JSONArray list, int type) {
        // A JSONException from any row is caught here, so a page with one malformed row reaches
        // the view as no update at all, since updateList is only called after the whole page
        // parses.
        switch (type) {
            case 1:
                try {
                    getRechargeData(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    getConsumeData(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    getPredisbuteData(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void getRechargeData(JSONArray list) throws JSONException {
        List<Map<String,Object>> datalist=new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            Map<String,Object> map=new HashMap<>();
            // getString throws when a key is missing, which aborts the whole page.
            map.put("opeTime", list.getJSONObject(i).getString("opeTime"));
            map.put("amount", list.getJSONObject(i).getString("amount"));
            map.put("balance", list.getJSONObject(i).getString("balance"));
            datalist.add(map);
        }
        view.updateList(datalist, 1);
    }

    private void getConsumeData(JSONArray list) throws JSONException {
        List<Map<String,Object>> datalist=new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            Map<String,Object> map=new HashMap<>();
            map.put("opeTime", list.getJSONObject(i).getString("opeTime"));
            map.put("amount", list.getJSONObject(i).getString("amount"));
            map.put("balance", list.getJSONObject(i).getString("balance"));
            map.put("litter", list.getJSONObject(i).getString("litter"));
            // oilno and addres may be absent and default to an empty string; litter, price and
            // getintegral are required like the three common fields.
            if (list.getJSONObject(i).has("oilno")) {
                map.put("oilno", list.getJSONObject(i).getString("oilno"));
            }else{
                map.put("oilno", "");
            }
            map.put("price", list.getJSONObject(i).getString("price"));
            map.put("getintegral", list.getJSONObject(i).getString("getintegral"));
            if (list.getJSONObject(i).has("addres")) {
                map.put("addres", list.getJSONObject(i).getString("addres"));
            }else{
                map.put("addres", "");
            }
            datalist.add(map);
        }
        view.updateList(datalist, 2);
    }

    private void getPredisbuteData(JSONArray list) throws JSONException {
        List<Map<String,Object>> datalist=new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            Map<String,Object> map=new HashMap<>();
            map.put("opeTime", list.getJSONObject(i).getString("opeTime"));
            map.put("amount", list.getJSONObject(i).getString("amount"));
            map.put("balance", list.getJSONObject(i).getString("balance"));
            datalist.add(map);
        }
        view.updateList(datalist, 3);
    }

    @Override
    public void attachView(ICardQueryResultContract.ICardQueryResultView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Clears both references; callbacks that arrive afterwards stop at their view check.
        this.view = null;
        this.model = null;
    }
}
