/*
 * Drives a card-query screen: it builds OilCardInfoBean requests carrying the session number from
 * StorageHelper, hands them to a CardQueryModel, and turns the model's callbacks into calls on the
 * attached view. One instance runs two flows. The binding-card sequence starts in
 * handleBindMainCard and is steered by the flags isMainCard, isSubCard and isBindSubCard. The
 * record query starts in queryRecord: it first fetches balance, recharge, consume or
 * pre-distribution data into cardObject or cardArray, then issues a second main- or sub-card info
 * request, and onGetOilCardInfo merges both replies according to selectedType.
 */
package com.telbelix.presenter;

import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetOilCardInfoListener;
import com.telbelix.contrac.ICardQueryContract;
import com.telbelix.model.CardQueryModel;
import com.utils.CodeType;
import com.utils.DateUtils;
import com.utils.HttpType;
import com.utils.SerializableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three listener interfaces, so this same instance is passed as the callback to
 * each model call; where a model method is overloaded, a cast picks which listener interface
 * receives the reply.
 */
public class CardQueryPresenter implements ICardQueryContract.ICardQueryPresenter<ICardQueryContract.ICardQueryView>, OnGetBindingCardByAcctListener,
        OnGetOilCardInfoListener, OnGetJsonObjectListener {
    /**
     * Set on each queryRecord call; it chooses between the main-card and the sub-card info service
     * for the second request.
     */
    boolean mainCardFlag;
    /**
     * isMainCard, isSubCard and isBindSubCard route every onGetBinddingCardSuccess(JSONArray)
     * reply: the first true flag, in that order, picks the branch, and once all three are false
     * the reply is treated as record data. Only handleSubCard sets one of them back to true.
     */
    boolean isMainCard = true;
    boolean isSubCard = true;
    boolean isBindSubCard = true;
    ICardQueryContract.ICardQueryView view;
    CardQueryModel model;
    /**
     * Record type from the last queryRecord: 0 balance, 1 recharge, 2 consume, 3 pre-distribution,
     * matching the switch in handleResult.
     */
    int selectedType;
    /**
     * List reply of a recharge, consume or pre-distribution query, kept until the card-info reply
     * arrives and then given to the view under "array".
     */
    JSONArray cardArray;
    /**
     * Balance reply saved by onGetSuccess; handleBalanceResult reads the card fields from it.
     */
    JSONObject cardObject;
    String beginDate;
    String endDate;
    /**
     * Parameter map of the last record request, wrapped in a SerializableMap and handed to the
     * view with each success.
     */
    Map<String, String> bundleMap;
    /**
     * Total amount from the two-argument success callback; it stays null until that callback has
     * run.
     */
    String amnount;
    /**
     * Card number from the last queryRecord, sent in the info request and reported as cardNo in
     * list results.
     */
    String queryCardNo;

    public CardQueryPresenter(ICardQueryContract.ICardQueryView view) {
        attachView(view);
        model = new CardQueryModel();
    }


    /**
     * 获取绑定卡结果
     */
    @Override
    public void onGetBinddingCardSuccess(JSONArray response) {
        if (view == null) return;
        // Trace: after handleBindMainCard the first reply takes this branch. With an empty or
        // unparsable reply the sub-card stage is skipped and the bound-sub-card query fires. Its
        // reply lands in the isBindSubCard branch, because isMainCard and isSubCard are now false.
        if (isMainCard) {
//            查询主卡信息
            isMainCard = false;
            // Entries fill two parallel lists, so index i of cardNolist and compNoList comes from
            // the same array entry; a missing cardNo or compNo in any entry throws and discards
            // both lists.
            if (response.length() > 0) {
                try {
                    List<String> cardNolist = new ArrayList<>();
                    List<String> compNoList = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        String cardNo = response.getJSONObject(i).getString("cardNo");
                        String compNo = response.getJSONObject(i).getString("compNo");
                        cardNolist.add(cardNo);
                        compNoList.add(compNo);
                    }
                    // Progress stays visible here; the isBindSubCard branch or an error callback
                    // hides it later.
                    view.getBindMainCard(cardNolist, compNoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    isSubCard = false;
                    handleBindSubCard();
                }
            } else {
                isSubCard = false;
                handleBindSubCard();
            }
        } else if (isSubCard) {
            // Reached after handleSubCard has set isSubCard back to true, provided the reply comes
            // through this callback; the flag is cleared at once so the next reply falls through
            // to a later branch.
            isSubCard = false;
            if (response.length() > 0) {
                try {
                    List<String> cardNolist = new ArrayList<>();
                    List<String> compNoList = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        String cardNo = response.getJSONObject(i).getString("cardNo");
                        String compNo = response.getJSONObject(i).getString("compNo");
                        cardNolist.add(cardNo);
                        compNoList.add(compNo);
                    }
                    view.getSubCard(cardNolist, compNoList);

                    // Chains the bound-sub-card query while its reply is still pending; once that
                    // branch clears isBindSubCard, later sub-card replies end here.
                    if (isBindSubCard) {
                        handleBindSubCard();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isBindSubCard) {
                        handleBindSubCard();
                    }
                }
            } else {
                if (isBindSubCard) {
                    handleBindSubCard();
                }
            }
        } else if (isBindSubCard) {
            // Last stage of the binding sequence; after this flag is cleared, later replies on
            // this callback are handled as record data.
            isBindSubCard = false;

            if (response.length() > 0) {
                view.hideProgress();
                try {
                    List<String> cardNolist = new ArrayList<>();
                    List<String> compNoList = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        String cardNo = response.getJSONObject(i).getString("cardNo");
                        String compNo = response.getJSONObject(i).getString("compNo");
                        cardNolist.add(cardNo);
                        compNoList.add(compNo);
                    }
                    view.getBindSubCard(cardNolist, compNoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.hideProgress();
                    // On a parse failure the view still receives two empty lists, the same call it
                    // gets for an empty reply.
                    view.getBindSubCard(new ArrayList<String>(), new ArrayList<String>());
                }
            } else {
                view.hideProgress();
                view.getBindSubCard(new ArrayList<String>(), new ArrayList<String>());
            }
        } else {
            if (response.length() < 0) {
            } else {
                // Record-data branch: keeps the list and asks for main- or sub-card info for
                // queryCardNo; the reply continues in onGetOilCardInfo.
                cardArray = response;
                try {
                    OilCardInfoBean queryMainInfo = new OilCardInfoBean();
                    if (mainCardFlag) {
                        queryMainInfo.setServiceName("queryMainCardInfoAppService");
                    } else {
                        queryMainInfo.setServiceName("querySubCardInfoAppService");
                    }
                    queryMainInfo.setSessionNo(StorageHelper.sessionNo);
                    Map<String, String> mainMap = new HashMap<>();
                    mainMap.put("cardNo", queryCardNo);
                    queryMainInfo.setParamMap(HttpType.paramMap(mainMap));
                    model.queryMainCardInfo(queryMainInfo, this);

                } catch (Exception e) {
                    e.printStackTrace();
                    view.hideProgress();
                    view.onError("查询失败", false);
                }
            }
        }
    }

    /**
     * Variant that also carries a total amount. It ignores the routing flags and goes straight to
     * the card-info request, saving the list and the total first so that handleResult can read
     * them.
     */
    @Override
    public void onGetBinddingCardSuccess(String amnount, JSONArray response) {
        if (view == null) return;
        if (response.length() < 0) {
        } else {
            cardArray = response;
            this.amnount = amnount;
            try {
                OilCardInfoBean queryMainInfo = new OilCardInfoBean();
                if (mainCardFlag) {
                    queryMainInfo.setServiceName("queryMainCardInfoAppService");
                } else {
                    queryMainInfo.setServiceName("querySubCardInfoAppService");
                }
                queryMainInfo.setSessionNo(StorageHelper.sessionNo);
                Map<String, String> mainMap = new HashMap<>();
                mainMap.put("cardNo", queryCardNo);
                queryMainInfo.setParamMap(HttpType.paramMap(mainMap));
                model.queryMainCardInfo(queryMainInfo, this);

            } catch (Exception e) {
                e.printStackTrace();
                view.hideProgress();
                view.onError("查询失败", false);
            }
        }
    }

    /**
     * 获取绑定卡失败
     */
    @Override
    public void onGetBindingCardError(String error) {
        // A null error means no server code came back, so a network hint is shown; otherwise
        // CodeType maps the code under the queryOilCard group. onGetOilCardIndoError and
        // onGetError follow the same rule.
        if (view == null) return;
        view.hideProgress();
        if (error != null) {
            view.onError(CodeType.getErrorCode("queryOilCard", error), false);
        } else {
            view.onError("查询失败,请检查网络", false);
        }
    }


    /**
     * 获取卡信息结果
     */
    @Override
    public void onGetOilCardInfo(JSONObject response) {
        if (view == null) return;
        // Progress is hidden before the result is built, so a parse failure inside a handler still
        // leaves the spinner closed.
        view.hideProgress();
        handleResult(response);
    }

    private void handleResult(JSONObject mainCardObject) {
        // A selectedType outside 0 to 3 leaves the view with neither a result nor an error call.
        switch (selectedType) {
            case 0:
                // Balance is the one type that reads the object saved by onGetSuccess rather than
                // cardArray.
                handleBalanceResult(mainCardObject, cardObject);
                break;
            case 1:
                handleRechargeResult(mainCardObject,cardArray);
                break;
            case 2:
                handleConsumeResult(mainCardObject,cardArray);
                break;
            case 3:
                handlePredisbuteResult(mainCardObject,cardArray);
                break;
        }
    }

    /**
     * 余额处理
     */
    private void handleBalanceResult(JSONObject mainCardObject, JSONObject cardObject) {
        try {
            String cardNo = cardObject.getString("cardNo");
            String compType = "";
            // Both spellings of the type key are accepted; if neither exists, getString throws and
            // the view gets the generic failure message.
            if (mainCardObject.has("compType")) {
                compType = mainCardObject.getString("compType");
            } else {
                compType = mainCardObject.getString("comptype");
            }
            String compName = "";
            // The holder name tries three keys in order and stays empty if none is present, so it
            // never aborts the result.
            if (mainCardObject.has("realName")) {
                compName = mainCardObject.getString("realName");
            } else if (mainCardObject.has("realname")) {
                compName = mainCardObject.getString("realname");
            } else if (mainCardObject.has("cardholder")) {
                compName = mainCardObject.getString("cardholder");
            }
            String totalIntegral = "";
            // Absent totals default to the string "0.0"; for example, a reply without cardBalance
            // still yields a zero balance.
            if (cardObject.has("totalIntegral")) {
                totalIntegral = cardObject.getString("totalIntegral");
            } else {
                totalIntegral = "0.0";
            }
            String cardBalance = "";
            if (cardObject.has("cardBalance")) {
                cardBalance = cardObject.getString("cardBalance");
            } else  {
                cardBalance="0.0";
            }
            String totalAcount = "";
            if (cardObject.has("totalAcount")) {
                totalAcount = cardObject.getString("totalAcount");
            } else {
                totalAcount = "0.0";
            }
            // These four fields have no fallback: a reply missing any of them ends in onError
            // instead of onQuerySuccess.
            String preBalance = cardObject.getString("preBalance");
            String integral = cardObject.getString("integral");
            String preintegral = cardObject.getString("preintegral");
            String cardType = cardObject.getString("cardType");
            JSONObject dataObject = new JSONObject();
            dataObject.put("cardNo", cardNo);
            dataObject.put("cardType", cardType);
            dataObject.put("comptype", compType);
            dataObject.put("cardName", compName);
            dataObject.put("totalAcount", totalAcount);
            dataObject.put("totalIntegral", totalIntegral);
            dataObject.put("cardBalance", cardBalance);
            dataObject.put("preBalance", preBalance);
            dataObject.put("integral", integral);
            dataObject.put("preintegral", preintegral);
            // Wraps bundleMap so the view receives the same request parameters that produced this
            // result.
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(bundleMap);
            view.onQuerySuccess(dataObject, selectedType, serializableMap);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("查询失败", false);
        }
    }

    /**
     * 充值结果处理
     */
    private void handleRechargeResult(JSONObject compObject, JSONArray cardArray) {
        try {
            // Takes the number stored by queryRecord, not a field of the reply.
            String cardNo = queryCardNo;
            String compType = "";
            if (compObject.has("compType")) {
                compType = compObject.getString("compType");
            } else {
                compType = compObject.getString("comptype");
            }
            String compName = "";
            // compType codes 1 to 4 become labels for unit or personal, single- or multi-user
            // cards; any other code gets the fallback label meaning none.
            switch (compType) {
                case "1":
                    compName = "单位单用户卡";
                    break;
                case "2":
                    compName = "单位多用户卡";
                    break;
                case "3":
                    compName = "个人单用户卡";
                    break;
                case "4":
                    compName = "个人多用户卡";
                    break;
                default:
                    compName = "无";
                    break;
            }
            JSONObject dataObject = new JSONObject();
            dataObject.put("cardNo", cardNo);
            dataObject.put("cardType", compName);
            dataObject.put("beginDate", beginDate);
            dataObject.put("endDate", endDate);
            dataObject.put("array", cardArray);
            // amnount is null unless the two-argument callback delivered this list. org.json's put
            // removes a key whose value is null, so in that case the view sees no totalAmnount.
            dataObject.put("totalAmnount", amnount);
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(bundleMap);
            view.onQuerySuccess(dataObject, selectedType, serializableMap);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("查询失败", false);
        }
    }

    /**
     * 消费结果处理
     */
    private void handleConsumeResult(JSONObject compObject, JSONArray cardArray) {
        try {
            String cardNo = queryCardNo;
            String compType = "";
            if (compObject.has("compType")) {
                compType = compObject.getString("compType");
            } else {
                compType = compObject.getString("comptype");
            }
            String compName = "";
            // Same code-to-label mapping as the recharge handler; the two handlers build identical
            // payloads.
            switch (compType) {
                case "1":
                    compName = "单位单用户卡";
                    break;
                case "2":
                    compName = "单位多用户卡";
                    break;
                case "3":
                    compName = "个人单用户卡";
                    break;
                case "4":
                    compName = "个人多用户卡";
                    break;
                default:
                    compName = "无";
                    break;
            }
            JSONObject dataObject = new JSONObject();
            dataObject.put("cardNo", cardNo);
            dataObject.put("cardType", compName);
            dataObject.put("beginDate", beginDate);
            dataObject.put("endDate", endDate);
            dataObject.put("array", cardArray);
            dataObject.put("totalAmnount", amnount);
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(bundleMap);
            view.onQuerySuccess(dataObject, selectedType, serializableMap);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("查询失败", false);
        }
    }

    /**
     * 预配结果处理
     */
    private void handlePredisbuteResult(JSONObject compObject, JSONArray cardArray) {
        try {
            String cardNo = queryCardNo;
            String compType = "";
            if (compObject.has("compType")) {
                compType = compObject.getString("compType");
            } else {
                compType = compObject.getString("comptype");
            }
            String compName = "";
            switch (compType) {
                case "1":
                    compName = "单位单用户卡";
                    break;
                case "2":
                    compName = "单位多用户卡";
                    break;
                case "3":
                    compName = "个人单用户卡";
                    break;
                case "4":
                    compName = "个人多用户卡";
                    break;
                default:
                    compName = "无";
                    break;
            }
            // Same labels again, but unlike recharge and consume this payload carries no
            // totalAmnount.
            JSONObject dataObject = new JSONObject();
            dataObject.put("cardNo", cardNo);
            dataObject.put("cardType", compName);
            dataObject.put("beginDate", beginDate);
            dataObject.put("endDate", endDate);
            dataObject.put("array", cardArray);
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(bundleMap);
            view.onQuerySuccess(dataObject, selectedType, serializableMap);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("查询失败", false);
        }
    }


    @Override
    public void onGetOilCardIndoError(String error) {
        // Same handling as onGetBindingCardError, applied to failures of the card-info request.
        if (view == null) return;
        view.hideProgress();
        if (error != null) {
            view.onError(CodeType.getErrorCode("queryOilCard", error), false);
        } else {
            view.onError("查询失败,请检查网络", false);
        }
    }

    @Override
    public void handleCalendar() {
        // Fills five entries for initCalendar: indexes 0 and 1 both hold the current month, and
        // indexes 2 to 4 hold the months getLastMonth returns for offsets -1, -2 and -3.
        Date curMonth = DateUtils.getCurMonth();
        Date oneMonth = DateUtils.getLastMonth(-1);
        Date twoMonth = DateUtils.getLastMonth(-2);
        Date thirdMonth = DateUtils.getLastMonth(-3);
        Date[] dates = new Date[5];
        dates[0] = curMonth;
        dates[1] = curMonth;
        dates[2] = oneMonth;
        dates[3] = twoMonth;
        dates[4] = thirdMonth;
        view.initCalendar(dates);
    }


    @Override
    public void handleBindMainCard() {
        // Starts the binding sequence; the three routing flags must still be true for this reply
        // to reach the main-card branch.
        view.showProgress();
        OilCardInfoBean queryBind = new OilCardInfoBean();
        queryBind.setServiceName("queryBindingCardByAcctNoAppService");
        queryBind.setSessionNo(StorageHelper.sessionNo);
        Map<String, String> bindMap = new HashMap<>();
        bindMap.put("acctNo", StorageHelper.acctNo);
        // Flag "1" asks for the main-card list, while handleBindSubCard sends "0" to the same
        // service; the routing flags, not the reply contents, tell the two replies apart.
        bindMap.put("flag", "1");
        queryBind.setParamMap(HttpType.paramMap(bindMap));
        model.queryBindCard(queryBind, this);
    }

    @Override
    public void handleSubCard(String compNo) {
        // Re-arms the sub-card branch so that this reply is routed there instead of into the
        // record-data branch.
        isSubCard = true;
        OilCardInfoBean queryOil = new OilCardInfoBean();
        queryOil.setServiceName("querySubCardByCompNoService");
        queryOil.setSessionNo(StorageHelper.sessionNo);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("acctNo", StorageHelper.acctNo);
        queryMap.put("compNo", compNo);
        queryMap.put("pageIndex", "0");
        // Only the first page of at most 100 sub-cards is requested.
        queryMap.put("pageSize", "100");
        queryOil.setParamMap(HttpType.paramMap(queryMap));
        model.querySubCard(queryOil, this);
    }

    @Override
    public void handleBindSubCard() {
        // Shows no progress itself; within the binding sequence the spinner from
        // handleBindMainCard is still up.
        OilCardInfoBean queryBind = new OilCardInfoBean();
        queryBind.setServiceName("queryBindingCardByAcctNoAppService");
        queryBind.setSessionNo(StorageHelper.sessionNo);
        Map<String, String> bindMap = new HashMap<>();
        bindMap.put("acctNo", StorageHelper.acctNo);
        bindMap.put("flag", "0");
        queryBind.setParamMap(HttpType.paramMap(bindMap));
        model.queryBindCard(queryBind, this);
    }

    @Override
    public void queryRecord(JSONObject cardInfo, int type, boolean isMainCardInfo) {
        // Set before the null check, so it reflects the latest call even when the input is
        // rejected.
        mainCardFlag = isMainCardInfo;
        if (cardInfo == null) {
            view.onError("请输入19位卡号", false);
        } else {
            try {
                // A missing cardNo, compNo, fromDate or toDate throws, and the user then sees the
                // same 19-digit card prompt as for a null input.
                String cardNo = cardInfo.getString("cardNo");
                String compNo = cardInfo.getString("compNo");
                String beginDate = cardInfo.getString("fromDate");
                String endDate = cardInfo.getString("toDate");
                // These values are stored before validation because the callbacks read them later;
                // a request rejected below still overwrites them.
                this.beginDate = beginDate;
                this.endDate = endDate;

                selectedType = type;
                this.queryCardNo = cardNo;

                // Types other than 0 to 3 send no request and show no error.
                switch (type) {
                    case 0:
                        queryBalance(cardNo);
                        break;
                    case 1:
                        queryRecharge(cardNo, compNo, beginDate, endDate);
                        break;
                    case 2:
                        queryConsume(cardNo, beginDate, endDate);
                        break;
                    case 3:
                        queryPredistribute(cardNo, beginDate, endDate);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();

                view.onError("请输入19位卡号", false);
            }

        }
    }

    /**
     * 查询余额
     */
    private void queryBalance(String cardNo) {

        // The length is the sole check: any 19-character string passes, and the message asks for a
        // 19-digit number.
        if (cardNo.length() != 19) {
            view.onError("请输入19位卡号", false);
        } else {
            view.showProgress();
            OilCardInfoBean balance = new OilCardInfoBean();
            balance.setServiceName("queryBalanceByCardNoAppService");
            balance.setSessionNo(StorageHelper.sessionNo);
            Map<String, String> balanceMap = new HashMap<>();
            balanceMap.put("cardNo", cardNo);

            balance.setParamMap(HttpType.paramMap(balanceMap));
            // The cast selects the queryCard overload that reports through the
            // OnGetJsonObjectListener methods of this class.
            model.queryCard(balance, (OnGetJsonObjectListener) this);
            // Stored after the request is sent; the balance result later hands this same map to
            // the view.
            bundleMap = balanceMap;
        }

    }

    /**
     * 充值查询
     */
    private void queryRecharge(String cardNo, String compNo, String beginDate, String endDate) {
        if (cardNo.length() != 19) {
            view.onError("请输入19位卡号", false);
        } else if (beginDate.compareTo(endDate) > 0) {
            view.onError("结束日期不能大于起始日期", false);
        } else {
            view.showProgress();
            OilCardInfoBean queryRecharge = new OilCardInfoBean();
            queryRecharge.setServiceName("queryUnBilledChargeDetailAndTotalAmountService");
            queryRecharge.setSessionNo(StorageHelper.sessionNo);
            Map<String, String> rechargeMap = new HashMap<>();
            rechargeMap.put("pageIndex", "0");
            rechargeMap.put("pageSize", "5");
            // This request is keyed by compNo; the card number is only validated and stored for
            // the result.
            rechargeMap.put("compNo", compNo);
            rechargeMap.put("begDate", beginDate);
            rechargeMap.put("endDate", endDate);

            queryRecharge.setParamMap(HttpType.paramMap(rechargeMap));

            // The cast routes the list reply to an OnGetBindingCardByAcctListener method, so it
            // reaches the card-info request either through the amount variant or through the
            // record-data branch once the routing flags are all false.
            model.queryCard(queryRecharge, (OnGetBindingCardByAcctListener) this);
            bundleMap = rechargeMap;
        }
    }

    /**
     * 消费查询
     */
    private void queryConsume(String cardNo, String beginDate, String endDate) {
        if (cardNo.length() != 19) {
            view.onError("请输入19位卡号", false);
        } else if (beginDate.compareTo(endDate) > 0) {
            view.onError("结束日期不能大于起始日期", false);
        } else {
            view.showProgress();
            OilCardInfoBean queryConsume = new OilCardInfoBean();
            queryConsume.setServiceName("queryConsDetailAndTotalAmountByCardNoAppService");
            queryConsume.setSessionNo(StorageHelper.sessionNo);
            Map<String, String> consumeMap = new HashMap<>();
            consumeMap.put("pageIndex", "0");
            consumeMap.put("pageSize", "5");
            // Unlike recharge, the consume request is keyed by the card number.
            consumeMap.put("cardNo", cardNo);
            consumeMap.put("begDate", beginDate);
            consumeMap.put("endDate", endDate);
            queryConsume.setParamMap(HttpType.paramMap(consumeMap));
            model.queryCard(queryConsume, (OnGetBindingCardByAcctListener) this);
            bundleMap = consumeMap;

        }
    }


    /**
     * 预配查询
     */
    private void queryPredistribute(String cardNo, String beginDate, String endDate) {
        if (cardNo.length() != 19) {
            view.onError("请输入19位卡号", false);
        } else if (beginDate.compareTo(endDate) > 0) {
            view.onError("结束日期不能大于起始日期", false);
        } else {
            view.showProgress();
            OilCardInfoBean queryPredistribute = new OilCardInfoBean();
            queryPredistribute.setServiceName("queryPrepareDetailByCardNoAppService");
            queryPredistribute.setSessionNo(StorageHelper.sessionNo);
            Map<String, String> queryPredistributeMap = new HashMap<>();
            queryPredistributeMap.put("pageIndex", "0");
            queryPredistributeMap.put("pageSize", "5");

            queryPredistributeMap.put("cardNo", cardNo);
            queryPredistributeMap.put("begDate", beginDate);
            queryPredistributeMap.put("endDate", endDate);

            queryPredistribute.setParamMap(HttpType.paramMap(queryPredistributeMap));

            // Goes through a separate model method from recharge and consume, passing this
            // instance without a cast.
            model.queryPredistributeCard(queryPredistribute, this);
            bundleMap = queryPredistributeMap;

        }
    }

    @Override
    public void attachView(ICardQueryContract.ICardQueryView view) {
        // Replaces only the view reference; the model and the routing flags are left as they are.
        this.view = view;
    }

    @Override
    public void detachView() {
        // Every callback returns early once view is null, so replies arriving after this are dropped.
        view = null;
        // The model is dropped too, and only the constructor creates one, so this instance cannot
        // send further requests.
        model = null;
    }

    @Override
    public void onGetSuccess(JSONObject response) {
        if (view == null) return;

        // An object with no keys counts as no bound card: the spinner is hidden and the error is
        // shown with true, which no other onError call in this class passes.
        if (response.keys().hasNext()) {
            cardObject = response;

            try {
                OilCardInfoBean queryMainInfo = new OilCardInfoBean();
                if (mainCardFlag) {
                    queryMainInfo.setServiceName("queryMainCardInfoAppService");
                } else {
                    queryMainInfo.setServiceName("querySubCardInfoAppService");
                }
                queryMainInfo.setSessionNo(StorageHelper.sessionNo);
                Map<String, String> mainMap = new HashMap<>();
                // Takes the cardNo from the balance reply, not queryCardNo; a reply without it
                // ends in the generic failure message.
                mainMap.put("cardNo", cardObject.getString("cardNo"));
                queryMainInfo.setParamMap(HttpType.paramMap(mainMap));
                model.queryMainCardInfo(queryMainInfo, this);
            } catch (JSONException e) {
                e.printStackTrace();
                view.hideProgress();
                view.onError("查询失败", false);
            }
        } else {
            view.hideProgress();
            view.onError("卡信息为空,请先绑卡", true);
        }
    }


    @Override
    public void onGetError(String error) {
        // Error path for the balance request, handled like the other two error callbacks.
        if (view == null) return;
        view.hideProgress();
        if (error != null) {
            view.onError(CodeType.getErrorCode("queryOilCard", error), false);
        } else {
            view.onError("查询失败,请检查网络", false);
        }
    }
}
