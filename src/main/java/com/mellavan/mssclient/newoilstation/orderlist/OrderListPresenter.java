/*
 * Presenter for the order list screen: each public method builds a request body, posts it through
 * DaocheOkhttpManager or OkhttpManager, parses the reply and reports the outcome to the view
 * through OrderListContract.View callbacks. The only shared state is the view reference set by
 * attach, which every request method reads from its callbacks. Two methods start a chain of
 * requests: getStnLatLon fetches station coordinates, checks the user's distance, then calls
 * getStnStatus, which either asks the view for a dialog or sends an arrival notice. getStnLatLon2
 * follows the same path through getStnStatus2 and ends in showAddService. Endpoints differ in
 * their success convention: code 200, errorCode 0, retCode 1, or the string "0000".
 */
package com.mellavan.mssclient.newoilstation.orderlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.http.RequestCallback;
import com.mellavan.mssclient.newoilstation.bean.ReceiveGoodsJson;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.CrdStnBean;
import com.mellavan.mssclient.newoilstation.bean.NewOrderListBean;
import com.mellavan.mssclient.newoilstation.bean.StnResult;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.bean.base.HttpResponse;
import com.mellavan.mssclient.newoilstation.bean.body.ApplyAfterSaleRequestBodyBean;
import com.mellavan.mssclient.newoilstation.bean.body.OrderDetailsBody;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.utils.DistanceCalculationUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Holds two references to the view. Callbacks use mView directly, while weakRefView is read only
 * by isAttach and detach.
 */
public class OrderListPresenter implements OrderListContract.Presenter{
    /**
     * Weak handle to the attached view. It is null before attach and after detach.
     */
    private WeakReference<BaseView> weakRefView;
    /**
     * Strong, already-cast view reference used by every callback. Several methods dereference it
     * without a null check, so attach must run before any request method.
     */
    OrderListContract.View mView;

    /**
     * The cast to OrderListContract.View happens here, so attaching a BaseView that does not
     * implement that interface throws ClassCastException at attach time.
     */
    public void attach(BaseView baseView) {
        weakRefView = new WeakReference<>(baseView);
        // The value is read once from the weak reference and kept, so detach, which clears only
        // weakRefView, leaves mView as it was.
        mView = (OrderListContract.View) weakRefView.get();
    }

    /**
     * Acts only while the weak referent is still alive. Afterwards isAttach returns false until
     * attach is called again.
     */
    public void detach() {
        if (isAttach()) {
            weakRefView.clear();
            weakRefView = null;
        }

    }

    /**
     * True only after attach and only while the view has not been collected or detached. In this
     * class only detach calls it.
     */
    protected boolean isAttach() {
        if (weakRefView != null && weakRefView.get() != null)
            return true;
        else return false;
    }

    /**
     * Empty. View binding is handled by attach and detach.
     */
    @Override
    public void start() {

    }

    @Override
    public void detachView() {

    }

    /**
     * Loads one page of orders. The type argument is not sent. The loading indicator is shown and
     * hidden only while isFirstRequest is true, so later pages load without it.
     */
    @Override
    public void startAllOrder(int type,String orderStatus,int pageIndex) {
        if (mView.isFirstRequest()){
            mView.showLoading();
        }

        JSONObject mJsonObject=new JSONObject();
        // The page size goes out as the string "20". The success callback compares the list size
        // with the same 20, so change both together.
        mJsonObject.put("pageSize","20");  //每页的最大条数
        mJsonObject.put("pageIndex",pageIndex);    //当前页数
        mJsonObject.put("orderstatus",orderStatus);
        // The user is identified by the union id here, while startDpAllOrder sends getUserId
        // instead.
        mJsonObject.put("userid", EW_Constant.getUnionid());
        mJsonObject.put("distinctionOrder","03");
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.ORDER_ORDER_LIST_SEC, mJsonObject, new DaocheOkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                if (mView.isFirstRequest()){
                    mView.disLoading();
                }
                // On a network failure the view gets the exception's toString, which includes its
                // class name as well as its message.
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("cirida========" + response);
                if (mView.isFirstRequest()){
                    mView.disLoading();
                }
                LogUtil.getInstance().e(response);
                // A null bean from the parser is reported as a data error with a fixed message,
                // and nothing else is shown.
                NewOrderListBean mNewOrderListBean = JsonUtil.parseJsonToBean(response, NewOrderListBean.class);
                if (mNewOrderListBean == null) {
                    mView.showError("数据异常");
                    return;
                }
                Integer code = mNewOrderListBean.getCode();
                String message = mNewOrderListBean.getMessage();
                NewOrderListBean.OrderDataBean data = mNewOrderListBean.getData();
                if (code == 200) {
                    if (data != null && data.getList() != null){
                        // A full page means more may follow, so the view advances its page
                        // counter; a short page ends paging. For example, 20 items calls pageAdd
                        // and 13 calls loadMoreFalse. A last page of exactly 20 therefore causes
                        // one more request, which then returns fewer items.
                        if (data.getList().size() >= 20){
                            mView.pageAdd();
                        }else {
                            mView.loadMoreFalse();
                        }
                        // pageAdd or loadMoreFalse has already run by the time showView receives
                        // the items.
                        mView.showView(data.getList());
                    }else {
                        // A 200 reply without a list is shown as an empty list, not as an error.
                        mView.showView(new ArrayList<>());
                    }
                    } else {
                        mView.showError(message);
                    }
                }

        });
    }

    /**
     * Same flow as startAllOrder, but against ORDER_ORDER_LIST, with getUserId as the user and a
     * fixed ordertype of "4" in place of distinctionOrder.
     */
    public void startDpAllOrder(int type, String orderStatus, int pageIndex) {
        if (mView.isFirstRequest()){
            mView.showLoading();
        }

        JSONObject mJsonObject=new JSONObject();
        mJsonObject.put("pageSize","20");  //每页的最大条数
        mJsonObject.put("pageIndex",pageIndex);    //当前页数
        mJsonObject.put("orderstatus",orderStatus);
        mJsonObject.put("userid", EW_Constant.getUserId());
        mJsonObject.put("ordertype", "4");
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.ORDER_ORDER_LIST, mJsonObject, new DaocheOkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                if (mView.isFirstRequest()){
                    mView.disLoading();
                }
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("cirida========" + response);
                if (mView.isFirstRequest()){
                    mView.disLoading();
                }
                LogUtil.getInstance().e(response);
                NewOrderListBean mNewOrderListBean = JsonUtil.parseJsonToBean(response, NewOrderListBean.class);
                if (mNewOrderListBean == null) {
                    mView.showError("数据异常");
                    return;
                }
                Integer code = mNewOrderListBean.getCode();
                String message = mNewOrderListBean.getMessage();
                NewOrderListBean.OrderDataBean data = mNewOrderListBean.getData();
                if (code == 200) {
                    if (data != null && data.getList() != null){
                        // Same 20-item threshold as the request's pageSize, with the same
                        // page-advance rule as in startAllOrder.
                        if (data.getList().size() >= 20){
                            mView.pageAdd();
                        }else {
                            mView.loadMoreFalse();
                        }
                        mView.showView(data.getList());
                    }else {
                        mView.showView(new ArrayList<>());
                    }
                } else {
                    mView.showError(message);
                }
            }

        });
    }

    /**
     * Deletes an order and reads the raw reply as a fastjson object, with no bean. A top-level
     * code of 200 shows the server's message as success; any other code shows it as an error.
     */
    public void deleteOrder(String orderid, String userid) {
        // Without a view the request is still sent, and both callbacks return early without
        // touching the UI.
        if (mView != null){
            mView.showLoading();
        }
        JSONObject mJsonObject=new JSONObject();
        mJsonObject.put("orderid",orderid);
        mJsonObject.put("userid",userid);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_InterfaceConstant.ORDER_DELETE, mJsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // code and message come straight from the reply's top-level keys.
                Integer code = (Integer) jsonObject.get("code");
                String message = (String) jsonObject.get("message");
                if (code == 200){
                  mView.showSuccess(message);
                }else {
                    mView.showError(message);
                }
            }
        });
    }

    /**
     * Unlike deleteOrder, this returns before sending anything when no view is attached. The reply
     * handling is the same code-200 check.
     */
    public void cancleOrder(String orderid, String userid, String cancelreason) {
        if (mView == null){
            return;
        }
        mView.showLoading();
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("orderid",orderid);
        mJsonObject.put("userid",userid);//订单提交人userId
        mJsonObject.put("cancelreason",cancelreason);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_InterfaceConstant.ORDER_CANCEL, mJsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer code = (Integer) jsonObject.get("code");
                String message = (String) jsonObject.get("message");
                if (code == 200){
                    mView.showSuccess(message);
                }else {
                    mView.showError(message);
                }
            }
        });

    }

    /**
     * Reports arrival at the station. On code 200 only the data string is shown, in the
     * centre-style success message.
     */
    public void arrivedStn(String orderid,String userid) {
        if (mView == null){
            return;
        }
        mView.showLoading();
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("orderid",orderid);
        mJsonObject.put("userid",userid);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_InterfaceConstant.ARRIVED_STN, mJsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer code = (Integer) jsonObject.get("code");
                String message = (String) jsonObject.get("message");
                String data = (String) jsonObject.get("data");
                if (code == 200){
                    // A 200 reply with empty data produces no message at all, though the loading
                    // indicator has already been hidden.
                    if (!TextUtils.isEmpty(data)){
                        mView.showCenterSuccess(data);
                    }
                }else {
                    mView.showError(message);
                }
            }
        });
    }

    /**
     * First step of the add-service chain. The loading indicator shown here is hidden by this
     * method only on failure paths; on success it stays up until getStnStatus2 replies.
     */
    public void getStnLatLon2(String stnCode, String tenantId, String orderId) {
        mView.showLoading();
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("stncode", stnCode);
        // The coordinate lookup goes through OkhttpManager and treats retCode 1 as success, unlike
        // the code-200 replies of the Daoche endpoints.
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.STN_LAT_LON, mJsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("response123===" + e.toString());
                mView.showError(e.toString());
                mView.disLoading();

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("response123===" + response);
                if (TextUtils.isEmpty(response)){
                    mView.showError("油站经纬度获取失败");
                    mView.disLoading();
                    return;
                }
                StnResult stnResult=new Gson().fromJson(response, StnResult.class);
                // Covers an unparsable reply and any retCode other than 1 with the same fixed
                // message.
                if (stnResult == null || stnResult.getRetCode() != 1){
                    mView.showError("油站经纬度获取失败");
                    mView.disLoading();
                    return;
                }

                CrdStnBean stnBean = stnResult.getData();
                if (stnBean == null){
                    mView.showError("油站经纬度获取失败");
                    mView.disLoading();
                    return;
                }
                double stnlongitude = stnBean.getLongitude();//经度
                double stnlatitude = stnBean.getLatitude();//纬度
                // getStnStatus2 takes latitude before longitude, so the order here is the reverse
                // of the getter order above.
                getStnStatus2(stnCode, tenantId, orderId, stnlatitude, stnlongitude);
            }
        });
    }

    /**
     * Asks whether the station supports the arrive-at-car service at the current moment, then
     * passes the yes/no result, with the order id and coordinates unchanged, to showAddService.
     */
    public void getStnStatus2(String stnCode, String tenantId, String orderId, double latitude, double longtitude) {
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("stnCode", stnCode);
        mJsonObject.put("tenantId", tenantId);
        // The query time is the device's current local time in yyyy-MM-dd HH:mm:ss form, so the
        // answer depends on when the call runs.
        mJsonObject.put("dateTime", TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, mJsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView != null) {
                    mView.showError(e.toString());
                }
                mView.disLoading();
            }

            @Override
            public void onSuccess(String response) {
                if (mView != null) {
                    mView.disLoading();
                }

                StnStatusBean stnStatusBean = JSON.parseObject(response, StnStatusBean.class);
                if (stnStatusBean != null) {
                    if (stnStatusBean.getCode() == 200) {
                        StnStatusBean.StnStatusItemBean data = stnStatusBean.getData();
                        if (data != null) {
                            // Only a dcstatus of exactly 1 counts as supported. Any other value,
                            // including 0, calls showAddService with false.
                            if (data.getDcstatus() == 1) {
                                mView.showAddService(orderId, latitude, longtitude, true);
                            } else mView.showAddService(orderId, latitude, longtitude, false);
                        }
                    } else {
                        // A non-200 reply goes to showCenterSuccess, not showError. The server
                        // message is used when present, otherwise a fixed fallback.
                        mView.showCenterSuccess(TextUtils.isEmpty(stnStatusBean.getMessage()) ? "到车服务数据获取失败" : stnStatusBean.getMessage());
                    }
                }
                // Runs on every success path, including when the reply parses to null and the view
                // gets no other callback.
                mView.disLoading();
            }
        });
    }

    /**
     * First step of the arrival chain. Only stnCode is sent here; the other arguments are used for
     * the distance check or forwarded unchanged to getStnStatus.
     */
    public void getStnLatLon(double mLongitude, double mLatitude, String stnCode, String tenantId, String orderId, boolean isFirst, String at, String rt, String applicationId, int from, boolean isWash, boolean isArriveCar) {
        if (mView != null){
            mView.showLoading();
        }
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("stncode", stnCode);
        LogUtil.getInstance().e("OrderListPresenter-stnCode:" + stnCode);
        // Same coordinate endpoint and retCode-1 convention as getStnLatLon2.
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.STN_LAT_LON, mJsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("OrderListPresenter-error:" + e.getMessage());
                mView.showError(e.toString());
                if (mView != null){
                    mView.disLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("OrderListPresenter-response:" + response);
                if (TextUtils.isEmpty(response)){
                    if (mView != null){
                        mView.showError("油站经纬度获取失败");
                        mView.disLoading();
                    }
                    return;
                }
                StnResult stnResult=new Gson().fromJson(response, StnResult.class);
                if (stnResult == null || stnResult.getRetCode() != 1){
                    if (mView != null){
                        mView.disLoading();
                        // When the reply parsed but retCode is not 1, the server's msg is shown
                        // instead of the fixed text.
                        mView.showError(stnResult == null ? "油站经纬度获取失败" : stnResult.getMsg());
                    }
                    return;
                }

                CrdStnBean stnBean = stnResult.getData();
                if (stnBean == null){
                    if (mView != null){
                        mView.disLoading();
                        mView.showError("油站经纬度获取失败");
                    }
                    return;
                }
                double stnlongitude = stnBean.getLongitude();//经度
                double stnlatitude = stnBean.getLatitude();//纬度
                // Arguments go longitude first, with the caller's position before the station's,
                // matching the order of getDistance's parameters.
                double distance = DistanceCalculationUtils.getDistance(mLongitude, mLatitude, stnlongitude, stnlatitude);
                //check isrelease
                boolean isRelease = (Boolean) EWSharedPreferencesUtil.getData("isrelease", true);
                if (!isRelease){
                    // 不是发布版本，则直接调用接口判断是否支持到车服务
                    getStnStatus(stnCode, tenantId, orderId, isFirst, at, rt, applicationId, from, isWash, isArriveCar);

                }else {
                    // The distance check: a value of 620 calls show500 and ends the chain with no
                    // further request, while 480 continues to getStnStatus. The cutoff compares
                    // whatever unit getDistance returns.
                    if (distance > 500){
                        if (mView != null){
                            mView.show500();
                        }
                    }else {
                        getStnStatus(stnCode, tenantId, orderId, isFirst, at, rt, applicationId, from, isWash, isArriveCar);
                    }
                }

            }
        });
    }

    /**
     * Decides how to send the arrival notice. When dcstatus is not 1 it sends the notice at once.
     * When dcstatus is 1 and isFirst is true and neither isWash nor isArriveCar is set, the view
     * is asked for a dialog instead. For example, dcstatus 1, isFirst true and isWash true sends
     * directly. In every direct case, from 1 uses arriveWithCarNum with at, rt and applicationId,
     * and any other from uses arriveWithCarNumDaoChe. The car number is always sent empty.
     */
    public void getStnStatus(String stnCode, String tenantId, String orderId, boolean isFirst, String at, String rt, String applicationId, int from, boolean isWash, boolean isArriveCar) {
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("stnCode", stnCode);
        mJsonObject.put("tenantId", tenantId);
        mJsonObject.put("dateTime", TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, mJsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView != null){
                    mView.showError(e.toString());
                    mView.disLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (mView != null){
                    // The indicator from getStnLatLon is hidden before any follow-up call, and the
                    // arrival calls below do not show it again.
                    mView.disLoading();
                }
                StnStatusBean stnStatusBean = JSON.parseObject(response, StnStatusBean.class);
                if (stnStatusBean != null) {
                    if (stnStatusBean.getCode() == 200) {
                        StnStatusBean.StnStatusItemBean data = stnStatusBean.getData();
                        if (data != null) {
                            if (data.getDcstatus() != 1) {
                                if (from == 1){
                                    arriveWithCarNum(orderId, "", at, rt, applicationId);
                                }else {
                                    arriveWithCarNumDaoChe(orderId, "");
                                }
                            } else {
                                LogUtil.getInstance().e("arrived====支持到车服务");
                                //支持到车服务
                                if (isFirst){
                                    //第一次调用服务，判断是否为洗车服务
                                    if (!isWash && !isArriveCar){
                                        // Only this branch hands control back to the view, passing
                                        // orderId and from so it can continue with a chosen
                                        // arrival call.
                                        mView.showArriveDialog(orderId, from);
                                    }else {
                                        if (from == 1){
                                            arriveWithCarNum(orderId, "", at, rt, applicationId);
                                        }else {
                                            arriveWithCarNumDaoChe(orderId, "");
                                        }
                                    }
                                }else {
                                    if (from == 1){
                                        arriveWithCarNum(orderId, "", at, rt, applicationId);
                                    }else {
                                        arriveWithCarNumDaoChe(orderId, "");
                                    }
                                }
                            }
                        }
                    }else {
                        // Same non-200 handling as getStnStatus2: the server message or a fixed
                        // fallback, shown as a centre message.
                        mView.showCenterSuccess(TextUtils.isEmpty(stnStatusBean.getMessage()) ? "到车服务数据获取失败" : stnStatusBean.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Sends the arrival notice with the order number as masterNo and the car number as
     * nddLicenseNumber. extra1 to extra3 are passed as postCRDJson's trailing arguments. Success
     * is errorCode 0.
     */
    public void arriveWithCarNum(String masterNo, String carNum, String extra1, String extra2, String extra3) {
        LogUtil.getInstance().e("carnum===" + carNum);
        Map<String, String> params = new HashMap<>();
        params.put("masterNo", masterNo);
        params.put("nddLicenseNumber", carNum);
        DaocheOkhttpManager.getInstance().postCRDJson(EW_Constant.ORDER_ARRIVED_CIRIDA, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("arriveWithCarNum-error=====" + e.toString());
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("arriveWithCarNum-response=====" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                // This endpoint reports errorCode and errorMsg instead of code and message.
                Integer errorCode = (Integer) jsonObject.get("errorCode");
                String errorMsg = (String) jsonObject.get("errorMsg");
                String data = (String) jsonObject.get("data");
                String hintMsg = (String) jsonObject.get("hintMsg");
                // On success hintMsg is preferred and a fixed text is used when it is empty. On
                // failure errorMsg is shown only when it is non-empty, otherwise nothing is shown.
                if (errorCode == 0){
                    if (!TextUtils.isEmpty(hintMsg)){
                        mView.showCenterSuccess(hintMsg);
                    }else {
                        mView.showCenterSuccess("您的订单已加急处理，店员会优先处理您的订单");
                    }
                }else {
                    if (!TextUtils.isEmpty(errorMsg)){
                        mView.showCenterSuccess(errorMsg);
                    }
                }
            }
        }, extra1, extra2, extra3);
    }

    /**
     * Daoche variant of the arrival notice: the order id, the union id as user and the car number
     * go in a map. The three trailing postCRDJson arguments are empty strings.
     */
    @Override
    public void arriveWithCarNumDaoChe(String orderId, String carNum){
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("userid", EW_Constant.getUnionid());
        params.put("carno", carNum);
        DaocheOkhttpManager.getInstance().postCRDJson(EW_Constant.ORDER_ARRIVED_DAOCHE, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("arriveWithCarNumDaoCh-error=====" + e.toString());
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("arriveWithCarNumDaoChe-response=====" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer code = (Integer) jsonObject.get("code");
                String message = (String) jsonObject.get("message");
                String data = (String) jsonObject.get("data");
                // Code 200 shows data, or a fixed text when data is empty. Other codes show the
                // message only when it is non-empty. Both go through showCenterSuccess.
                if (code == 200){
                    if (!TextUtils.isEmpty(data)){
                        mView.showCenterSuccess(data);
                    }else {
                        mView.showCenterSuccess("您的订单已加急处理，店员会优先处理您的订单");
                    }
                }else {
                    if (!TextUtils.isEmpty(message)){
                        mView.showCenterSuccess(message);
                    }
                }
            }
        },"","","");
    }

    /**
     * Fetches the user's registered car numbers using a two-level body, with ver V4 at the top and
     * the identifiers under data. The success code here is the string "0000".
     */
    public void findCraNums() {
        JSONObject data = new JSONObject();
        data.put("userid", EW_Constant.getUserId());
        data.put("unionId", EW_Constant.getUnionid());
        data.put("orgCode", EW_Constant.getOrgCode());
        data.put("status", 0);
        JSONObject params = new JSONObject();
        params.put("ver", "V4");
        params.put("data", data);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARACCREDIT, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // A network failure is only logged, and the view is not called.
                LogUtil.getInstance().e("findCraNums-findCraNums-error:" + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("findCraNums-findCraNums:" + response);
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultInfo != null) {
                    // getCarNums is not called when the reply fails to parse or the list parses to
                    // null.
                    if (resultInfo.getCode().equals("0000")) {
                        List<MyCarNoInfo> myCarNoInfos =
                                JsonUtil.parseJsonToList(resultInfo.getData(),
                                        new TypeToken<List<MyCarNoInfo>>() {

                                        }.getType());
                        if (myCarNoInfos != null) {
                            List<String> carNoList = new ArrayList<>();
                            // Keeps the server's order and copies only each entry's car number.
                            for (int i = 0; i < myCarNoInfos.size(); i++) {
                                carNoList.add(myCarNoInfos.get(i).getCarNum());
                            }
                            mView.getCarNums(carNoList);
                        }

                    } else {
                        // A non-"0000" reply passes null, whereas a "0000" reply with no entries
                        // passes an empty list.
                        mView.getCarNums(null);
                    }
                }
            }
        });
    }

    /**
     * Submits a refund request. The parameters are renamed for the server: orderid goes as billno,
     * phonenumber as remark, and reason as returncause.
     */
    public void applyRefund(String userid, String orderid, String phonenumber, String reason) {
        if (mView == null){
            return;
        }
        mView.showLoading();
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("billno", orderid);
        mJsonObject.put("userid", userid);
        mJsonObject.put("remark", phonenumber);
        mJsonObject.put("returncause", reason);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REFUND_APPLY, mJsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                mView.disLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                mView.disLoading();
                LogUtil.getInstance().e("申请退款=", response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer code = (Integer) jsonObject.get("code");
                String message = (String) jsonObject.get("message");
                // Same code-200 handling as deleteOrder: the server message is shown as success or
                // as an error.
                if (code == 200) {
                    mView.showSuccess(message);
                } else {
                    mView.showError(message);
                }
            }
        });
    }

    /**
     * Cancels an order through postCRDParams with orderNo and reason. errorCode 0 shows data, or a
     * fixed text when data is empty. A non-zero errorCode with an empty errorMsg shows nothing.
     */
    public void cancleOrderCRD(String orderNo, String reason, String extra1, String extra2, String extra3) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("reason", reason);
        DaocheOkhttpManager.getInstance().postCRDParams(EW_Constant.ORDER_CANCLE_CIRIDA, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("response=====" + e.toString());
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("response=====" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer errorCode = (Integer) jsonObject.get("errorCode");
                String errorMsg = (String) jsonObject.get("errorMsg");
                String data = (String) jsonObject.get("data");
                if (errorCode == 0){
                    if (!TextUtils.isEmpty(data)){
                        mView.showSuccess(data);
                    }else {
                        mView.showSuccess("取消成功");
                    }
                }else {
                    if (!TextUtils.isEmpty(errorMsg)){
                        mView.showError(errorMsg);
                    }
                }
            }
        }, extra1, extra2, extra3);
    }

    /**
     * Deletes an order through postCRDParams with only orderNo in the map. The reply is handled
     * like cancleOrderCRD, with its own fixed success text.
     */
    public void deleteOrderCRD(String orderNo, String reason, String extra1, String extra2, String extra3) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        DaocheOkhttpManager.getInstance().postCRDParams(EW_Constant.ORDER_DELETE_CIRIDA, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("response=====" + e.toString());
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("response=====" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer errorCode = (Integer) jsonObject.get("errorCode");
                String errorMsg = (String) jsonObject.get("errorMsg");
                String data = (String) jsonObject.get("data");
                if (errorCode == 0){
                    if (!TextUtils.isEmpty(data)){
                        mView.showSuccess(data);
                    }else {
                        mView.showSuccess("删除成功");
                    }
                }else {
                    if (!TextUtils.isEmpty(errorMsg)){
                        mView.showError(errorMsg);
                    }
                }

            }
        }, extra1, extra2, extra3);
    }

    /**
     * Requests an invoice. The int invoiceId is sent as a string and type is always "1". The reply
     * rules are the same errorCode-0 rules as cancleOrderCRD.
     */
    public void openInvoice(String orderNo, int invoiceId, String extra1, String extra2, String extra3) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("invoiceId", String.valueOf(invoiceId));
        params.put("type", "1");
        DaocheOkhttpManager.getInstance().postCRDParams(EW_Constant.ORDER_INVOICE_CIRIDA, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("response=====" + e.toString());
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("response=====" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer errorCode = (Integer) jsonObject.get("errorCode");
                String errorMsg = (String) jsonObject.get("errorMsg");
                String data = (String) jsonObject.get("data");
                if (errorCode == 0){
                    if (!TextUtils.isEmpty(data)){
                        mView.showSuccess(data);
                    }else {
                        mView.showSuccess("开票申请提交成功");
                    }
                }else {
                    if (!TextUtils.isEmpty(errorMsg)){
                        mView.showError(errorMsg);
                    }
                }
            }
        }, extra1, extra2, extra3);
    }

    /**
     * Fetches the list of cancellation reasons. orderId and userid are not sent; they are passed
     * back with the reasons through returnCancleReason.
     */
    public void requestCancleReason(String orderId, String userid) {
        if (mView == null){
            return;
        }
        mView.showLoading();
        JSONObject object = new JSONObject();
        //业务类型：取消订单
        object.put("type",2);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_InterfaceConstant.REASON_QUERY, object, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                mView.disLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("requestCancleReason-:" + response);
                mView.disLoading();
                OrderCancleReasonBean reasonBean = JsonUtil.parseJsonToBean(response,OrderCancleReasonBean.class);
                if (reasonBean == null){
                    mView.showError("取消原因获取失败");
                    return;
                }
                int code = reasonBean.getCode();
                List<OrderCancleReasonBean.DataBean> dataBeans = reasonBean.getData();
                String message = reasonBean.getMessage();
                if (code == 200){
                    // A 200 reply with a null list shows nothing, while a non-200 reply shows the
                    // fixed failure text instead of the server message.
                    if (dataBeans != null){
                        mView.returnCancleReason(dataBeans,orderId,userid);
                    }

                }else {
                    mView.showError("取消原因获取失败");
                }
            }
        });
    }

    /**
     * Confirms receipt of goods. The request succeeds only when both the outer code and the code
     * inside data are 200.
     */
    public void receiveGoods(String orderId, String userId) {
        if (mView == null){
            return;
        }
        mView.showLoading();
        JSONObject object = new JSONObject();
        object.put("userId",userId);
        object.put("orderId",orderId);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_InterfaceConstant.ORDER_CONFIRM, object, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView == null){
                    return;
                }
                mView.disLoading();
                //解析json数据
                ReceiveGoodsJson receiveGoodsJson = JsonUtil.parseJsonToBean(response,ReceiveGoodsJson.class);
                if (receiveGoodsJson == null){
                    mView.showError("确认收货失败");
                    return;
                }
                int code = receiveGoodsJson.getCode();
                ReceiveGoodsJson.DataBeanX dataBeanX = receiveGoodsJson.getData();
                // Worked case: outer 200 with inner code 500 and msg "x" shows the error "x".
                // Outer 200 with null data shows the fixed failure text.
                if (code == 200){
                    // 接口请求成功
                    if (dataBeanX == null){
                        mView.showError("确认收货失败");
                        return;
                    }
                    int code1 = dataBeanX.getCode();
                    String msg = dataBeanX.getMsg();
                    if (code1 == 200){
                        mView.showSuccess(TextUtils.isEmpty(msg) ? "已确认收货" : msg);
                    }else {
                        mView.showError(TextUtils.isEmpty(msg) ? "确认收货失败" : msg);
                    }
                }else {
                    // A non-200 outer code shows the outer message, or the fixed failure text when
                    // that message is empty.
                    String message = receiveGoodsJson.getMessage();
                    mView.showError(TextUtils.isEmpty(message) ? "确认收货失败" : message);
                }
            }
        });
    }

    /**
     * Loads refund reasons through postRequset, which unwraps HttpResponse into the list given to
     * success. viewPosition is echoed back to returnReason so the view can match the reply. No
     * loading indicator is shown, and errors only log and toast without calling the view.
     */
    public void cancelReson(int viewPosition) {
        //业务类型：退款
        OrderDetailsBody detailsBody = new OrderDetailsBody(0);
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REASON_QUERY,detailsBody, new TypeToken<HttpResponse<List<RefundReasonBean>>>(){}.getType(), new RequestCallback<List<RefundReasonBean>>() {
            @Override
            public void success(List<RefundReasonBean> listHttpResponse) {
                mView.returnReason(listHttpResponse, viewPosition);
            }

            @Override
            public void error(String string) {
                LogUtils.e(string);
                ToastUtils.showShort(string);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        },mView);
    }

    /**
     * Submits an after-sale request body. On success the returned string goes to showSuccess. A
     * server error toasts and also calls showError, while a network failure only logs and toasts.
     */
    public void postApplyAfterSale(ApplyAfterSaleRequestBodyBean requestBodyBean) {
        mView.showLoading();
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REFUND_SAVE, requestBodyBean, new TypeToken<HttpResponse<String>>(){}.getType(), new RequestCallback<String>() {
            @Override
            public void success(String listHttpResponse) {
                LogUtils.e(listHttpResponse.toString());
                mView.showSuccess(listHttpResponse);
            }

            @Override
            public void error(String string) {
                LogUtils.e(string);
                ToastUtils.showShort(string);
                mView.showError(string);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        },mView);
    }


}
