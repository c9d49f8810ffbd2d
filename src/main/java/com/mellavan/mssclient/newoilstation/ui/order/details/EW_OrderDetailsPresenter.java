/*
 * Presenter for an order-details screen. Each public method sends one HTTP request and passes the
 * outcome to the view. Some requests go through DaocheOkhttpManager.postRequset, which decodes a
 * typed HttpResponse wrapper into a RequestCallback. Others use raw-string callbacks whose JSON
 * the method parses itself. The only shared state is mView, set in the constructor and cleared by
 * detachView; most callbacks check it first, so replies that arrive after detach are dropped.
 * getStnLatLon leads to getStnStatus, which may lead to arriveWithCarNumDaoChe: station
 * coordinates, then a distance check, then the station's service status, then the arrival notice.
 */
package com.mellavan.mssclient.newoilstation.ui.order.details;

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
import com.mellavan.mssclient.newoilstation.bean.CrdStnBean;
import com.mellavan.mssclient.newoilstation.bean.LogisticsJson;
import com.mellavan.mssclient.newoilstation.bean.LogisticsStatusJson;
import com.mellavan.mssclient.newoilstation.bean.ReceiveGoodsJson;
import com.mellavan.mssclient.newoilstation.bean.StnResult;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.bean.base.HttpResponse;
import com.mellavan.mssclient.newoilstation.bean.body.ApplyAfterSaleRequestBodyBean;
import com.mellavan.mssclient.newoilstation.bean.body.OrderDetailsBody;
import com.mellavan.mssclient.newoilstation.bean.order.CancleOrderBean;
import com.mellavan.mssclient.newoilstation.bean.order.OrderListDomain;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.utils.DistanceCalculationUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EW_OrderDetailsPresenter implements EW_OrderDetailsContract.Presenter {

    /**
     * Receiver of every result; becomes null after detachView, which is why the callbacks test it
     * before calling into the view.
     */
    private EW_OrderDetailsContract.View mView;

    public EW_OrderDetailsPresenter(EW_OrderDetailsContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView = null;
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void getOrderDetails(String orderId) {
        // Posts OrderDetailsBody(orderId) and decodes the reply as HttpResponse<OrderListDomain>;
        // the view itself is also handed to postRequset as its last argument.
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.ORDER_DETAILS, new OrderDetailsBody(orderId),
                new TypeToken<HttpResponse<OrderListDomain>>() {
                }.getType(), new RequestCallback<OrderListDomain>() {
            @Override
            public void success(OrderListDomain result) {
                LogUtil.getInstance().e("getOrderDetails-response:"+new Gson().toJson(result));
                if (result == null) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                // Any exception thrown while checking the result or inside the view callback is
                // caught here and only printed, so it never reaches the network layer.
                try {
                    // An order counts as valid only when the domain, its OcOrder and a non-empty
                    // details list are all present; for example, a reply with zero detail rows
                    // calls showError with an empty message instead of getOrderDetails.
                    if ((EmptyUtils.isEmpty(result) || (EmptyUtils.isEmpty(result.getOcOrder()))) ||(result.getOcOrderdetails() == null || result.getOcOrderdetails().size() < 1)){
                        mView.showError("");
                        return;
                    }
                    mView.getOrderDetails(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Server-reported errors and transport failures are only logged and toasted; the view
            // is not called on these paths.
            @Override
            public void error(String errorMsg) {
                LogUtils.e(errorMsg);
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        }, mView);
    }



    /**
     *  删除订单
     * @param orderId
     * @param userId
     */
    @Override
    public void deleteOrder( String orderId,String userId) {
        // Sends orderId and userId; on success the decoded string is passed to the view unchanged,
        // together with true.
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.ORDER_DELETE, new OrderDetailsBody(orderId,userId),
                new TypeToken<HttpResponse<String>>() {
                }.getType(), new RequestCallback<String>() {
            @Override
            public void success(String result) {
                LogUtils.e(result.toString());
                if (mView==null){
                    return;
                }
                mView.deleteOrder(true,result);
            }

            @Override
            public void error(String errorMsg) {
                LogUtils.e(errorMsg);
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * 取消订单
     * @param orderId
     * @param userId
     * @param content
     */
    @Override
    public void cancelOrder(String orderId, String userId, String content) {
        // Same request shape as deleteOrder plus the cancellation text; the view receives the msg
        // field of the decoded CancleOrderBean.
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.ORDER_CANCEL, new OrderDetailsBody(orderId,userId,content),
                new TypeToken<HttpResponse<CancleOrderBean>>() {
                }.getType(), new RequestCallback<CancleOrderBean>() {
            @Override
            public void success(CancleOrderBean result) {
                LogUtils.e(result.toString());
                if (mView==null){
                    return;
                }
                mView.cancelOrder(true,result.getMsg());
            }

            @Override
            public void error(String errorMsg) {
                LogUtils.e(errorMsg);
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * Builds a {ver:"V4", data:{userid, unionId, orgCode, status:0}} envelope and posts it
     * unencrypted through OkhttpManager rather than DaocheOkhttpManager. The list of car numbers
     * goes to getCarNums.
     */
    public void findCraNums() {
        JSONObject data = new JSONObject();
        data.put("userid", EW_Constant.getUserId());
        data.put("unionId", EW_Constant.getUnionid());
        data.put("orgCode", EW_Constant.getOrgCode());
        data.put("status", 0);
        JSONObject object = new JSONObject();
        object.put("ver", "V4");
        object.put("data", data);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARACCREDIT, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // Transport failures are only logged; the view hears nothing.
                LogUtil.getInstance().e("findCraNums-findCraNums-error:"+e.getMessage());

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("findCraNums-findCraNums:"+response);
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultInfo == null || mView == null){
                    return;
                }
                // "0000" is the success code for this endpoint; any other code makes the view
                // receive a null list.
                if (!resultInfo.getCode().equals("0000")){
                    mView.getCarNums(null);
                    return;
                }
                String resultData = resultInfo.getData();
                // The data field is itself a JSON string and is parsed a second time into
                // MyCarNoInfo objects. If that parse yields null, the view is not called at all.
                List<MyCarNoInfo> myCarNoInfos = JsonUtil.parseJsonToList(resultData, new TypeToken<List<MyCarNoInfo>>() {
                }.getType());

                if (myCarNoInfos!=null){
                    List<String> carNums = new ArrayList<>();
                    // Keeps only the car number of each entry, in server order, so the view gets a
                    // plain string list the same length as the parsed list.
                    for (int i = 0; i < myCarNoInfos.size(); i++) {
                        carNums.add(myCarNoInfos.get(i).getCarNum());
                    }
                    mView.getCarNums(carNums);
                }
            }
        });
    }

    /**
     * 获取油站经纬度
     * @param mLongtitude 经度
     * @param mLatitude 纬度
     * @param stnCode 油站id
     * @param tenantId 租户id
     * @param orderid 订单id
     * @param userId 个人中心id
     * @param isFirst 是否为第一个支持到车的订单
     * @param at 页面title
     * @param rt 页面button
     * @param applicationId 应用id
     * @param from 页面来源
     * @param isWash，首页按钮是否点的是洗车
     * @param isArriveCar 首页按钮是否点的是到车服务
     */
    public void getStnLatLon(double mLongtitude, double mLatitude,String stnCode, String tenantId, String orderid
            , String userId, boolean isFirst, String at, String rt, String applicationId, int from,boolean isWash,boolean isArriveCar) {
        // Loading starts here and is hidden either on one of the branches below or inside
        // getStnStatus once the status request returns.
        if (mView != null) mView.showLoading();
        JSONObject object = new JSONObject();
        object.put("stncode", stnCode);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.STN_LAT_LON, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("StnLatLon-response===" + e.toString());
                if (mView != null) {
                    mView.showError(e.toString());
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(String resultStr) {
                LogUtil.getInstance().e("StnLatLon=response==" + resultStr);
                if (TextUtils.isEmpty(resultStr)){
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showError("\u6cb9\u7ad9\u7ecf\u7eac\u5ea6\u83b7\u53d6\u5931\u8d25");
                    }
                    return;
                }
                // A retCode of 1 means success. A missing body, a failed parse or any other
                // retCode ends the flow with an error; the server message is shown when available,
                // otherwise a fixed fallback text.
                StnResult stnResult = new Gson().fromJson(resultStr, StnResult.class);
                if (stnResult == null || stnResult.getRetCode() != 1) {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showError(stnResult != null ? stnResult.getMsg() : "\u6cb9\u7ad9\u7ecf\u7eac\u5ea6\u83b7\u53d6\u5931\u8d25");
                    }
                    return;
                } else {
                    CrdStnBean crdStnBean = stnResult.getData();
                    if (crdStnBean != null) {
                        double mStnLongtitude = crdStnBean.getLongitude();
                        double mStnLatitude = crdStnBean.getLatitude();
                        // Both points are passed longitude first, then latitude, matching the
                        // parameter order of this method.
                        double distance = DistanceCalculationUtils.getDistance(mLongtitude, mLatitude, mStnLongtitude, mStnLatitude);
                        // The "isrelease" preference defaults to true. When it is false, the
                        // distance check is skipped and the station status is always fetched.
                        Boolean isRelease = (Boolean) EWSharedPreferencesUtil.getData("isrelease", true);
                        if (!isRelease) {
                            getStnStatus(stnCode, tenantId, orderid, userId, isFirst,at,rt,applicationId,from,isWash,isArriveCar);
                        } else {
                            // The threshold is compared in whatever unit getDistance returns: a
                            // distance of 620 calls show500 and stops, while 320 goes on to
                            // getStnStatus.
                            if (distance > 500) {
                                if (mView != null) {
                                    mView.hideLoading();
                                    mView.show500();
                                }
                            } else {
                                getStnStatus(stnCode, tenantId, orderid, userId, isFirst,at,rt,applicationId,from,isWash,isArriveCar);
                            }
                        }
                    } else {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.showError("\u6cb9\u7ad9\u7ecf\u7eac\u5ea6\u83b7\u53d6\u5931\u8d25");
                        }
                    }
                }
            }
        });

    }

    /**
     * 获取油站到车服务支持状态
     * @param stnCode 油站id
     * @param tenantId 租户id
     * @param orderid 订单id
     * @param userId 个人中心id
     * @param isFirst 是否为第一个支持到车的订单
     * @param at 页面title
     * @param rt 页面button
     * @param applicationId 应用id
     * @param from 页面来源
     * @param isWash 首页按钮是否点的是洗车
     * @param isArriveCar 首页按钮是否点的是到车服务
     */
    public void getStnStatus(String stnCode, String tenantId, String orderid, String userId, boolean isFirst, String at, String rt, String applicationId, int from,boolean isWash,boolean isArriveCar) {
        // Sends the station code, the tenant id and the current local time formatted as yyyy-MM-dd
        // HH:mm:ss.
        JSONObject object = new JSONObject();
        object.put("stnCode", stnCode);
        object.put("tenantId", tenantId);
        object.put("dateTime", TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, object, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView != null) {
                    mView.showError(e.toString());
                    mView.hideLoading();
                }

            }

            @Override
            public void onSuccess(String response) {
                // Loading is hidden before parsing, so it is cleared even when the reply cannot be
                // used.
                if (mView != null) {
                    mView.hideLoading();
                }
                StnStatusBean bean = JSON.parseObject(response, StnStatusBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        StnStatusBean.StnStatusItemBean itemBean = bean.getData();
                        if (itemBean != null) {
                            // A dcstatus other than 1 still sends the arrival notice, with an
                            // empty car number and without asking the user.
                            if (itemBean.getDcstatus() != 1) {
                                arriveWithCarNumDaoChe(orderid, "");
                            } else {
                                //支持到车服务
                                LogUtil.getInstance().e("arrived====\u652f\u6301\u5230\u8f66\u670d\u52a1");
                                // When the station supports the service: if isFirst is set and
                                // neither isWash nor isArriveCar is, the arrival dialog is shown.
                                // Otherwise the notice is sent directly, except when from is 1,
                                // which does nothing. For example, isFirst=false with from=2 sends
                                // the notice at once.
                                if (isFirst) {
                                    if (isWash||isArriveCar){
                                        if (from==1){

                                        }else {
                                            arriveWithCarNumDaoChe(orderid, "");
                                        }
                                    }else if (mView != null) {
                                        mView.showArriveDialog(orderid,from);
                                    }

                                } else {
                                    if (from==1){

                                    }else {
                                        arriveWithCarNumDaoChe(orderid, "");
                                    }
                                }

                            }
                        }
                    } else if (mView != null) {
                        // A code other than 200 shows the server message, or a fixed fallback when
                        // that message is empty. A null bean or null data shows nothing.
                        mView.showError(TextUtils.isEmpty(bean.getMessage()) ? "\u5230\u8f66\u670d\u52a1\u6570\u636e\u83b7\u53d6\u5931\u8d25" : bean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 通知后台用户已到达指定加油站
     * @param orderid 订单ID
     * @param carNum 车牌号
     */
    @Override
    public void arriveWithCarNumDaoChe(String orderid, String carNum) {
        LogUtil.getInstance().e("carnum===" + carNum);
        // The userid field is filled with the union id, not a user id parameter; the carno may be
        // empty, as in the calls from getStnStatus.
        final Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);/*订单ID*/
        params.put("userid", EW_Constant.getUnionid());/*用户ID*/
        params.put("carno", carNum);/*车牌号*/
        DaocheOkhttpManager.getInstance().postCRDJson(EW_Constant.ORDER_ARRIVED_DAOCHE, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("response=====" + e.toString());
                if (mView == null) return;
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String resultStr) {
                if (mView == null) return;
                LogUtil.getInstance().e("response=====" + resultStr);
                // The reply is read field by field with fastjson. The casts expect code to be an
                // Integer and message and data to be strings.
                JSONObject jsonObject = JSONObject.parseObject(resultStr);
                Integer code = (Integer) jsonObject.get("code");
                String msg = (String) jsonObject.get("message");
                String data = (String) jsonObject.get("data");
                // On 200 the view gets the data text, or a fixed confirmation text when data is
                // empty. On any other code the message goes to the same showCenterSuccess method,
                // and only when it is non-empty.
                if (code == 200) {
                    //请求成功
                    if (!TextUtils.isEmpty(data)) {
                        mView.showCenterSuccess(data);
                    } else {
                        mView.showCenterSuccess("\u60a8\u7684\u8ba2\u5355\u5df2\u52a0\u6025\u5904\u7406\uff0c\u5e97\u5458\u4f1a\u4f18\u5148\u5904\u7406\u60a8\u7684\u8ba2\u5355");
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        mView.showCenterSuccess(msg);
                    }

                }
            }
        }, "", "", "");
    }

    /**获取到车服务取消原因
     * @param orderid 订单id
     * @param userId 个人中心id
     */
    public void requestCancleReason(String orderid,String userId){
        // Without a view the request is not sent at all, so loading is never shown without a view
        // to hide it.
        if (mView==null){
            return;
        }
        mView.showLoading();
        JSONObject jsonObject = new JSONObject();
        // Type 2 selects the reason list this endpoint returns; orderid and userId are not sent
        // but carried through to returnCancleReason for the view.
        jsonObject.put("type",2);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_InterfaceConstant.REASON_QUERY, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView==null){
                    return;
                }
                mView.hideLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView==null){
                    return;
                }
                mView.hideLoading();
                OrderCancleReasonBean reasonBean = JsonUtil.parseJsonToBean(response, OrderCancleReasonBean.class);
                if (reasonBean==null){
                    return;
                }
                int code = reasonBean.getCode();
                List<OrderCancleReasonBean.DataBean> data = reasonBean.getData();
                String message = reasonBean.getMessage();
                // Code 200 with a null data list leaves the view with loading hidden and no
                // message.
                if (code==200){
                    if (data!=null){
                        mView.returnCancleReason(data,orderid,userId);
                    }else {

                    }
                }else {
                    mView.showError("\u53d6\u6d88\u539f\u56e0\u83b7\u53d6\u5931\u8d25");
                }
            }
        });
    }

    /**确认收货
     * @param orderId 订单id
     * @param userId 用户id
     */
    public void receiveGoods(String orderId,String userId){
        // Returns before sending when there is no view, as in requestCancleReason.
        if (mView==null){
            return;
        }
        mView.showLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("orderId",orderId);

        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_InterfaceConstant.ORDER_CONFIRM, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView==null){
                    return;
                }
                mView.hideLoading();
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView==null){
                    return;
                }
                mView.hideLoading();
                ReceiveGoodsJson goodsJson = JsonUtil.parseJsonToBean(response, ReceiveGoodsJson.class);
                if (goodsJson==null){
                    mView.showError("\u786e\u8ba4\u6536\u8d27\u5931\u8d25");
                    return;
                }
                int code = goodsJson.getCode();
                ReceiveGoodsJson.DataBeanX dataBeanX = goodsJson.getData();
                // Success needs two codes: the outer reply code and the code inside data must both
                // be 200. For example, outer 200 with inner 500 and msg "x" calls showError("x").
                if (code==200){
                    if (dataBeanX==null){
                        mView.showError("\u786e\u8ba4\u6536\u8d27\u5931\u8d25");
                        return;
                    }
                    int codeX = dataBeanX.getCode();
                    String msg = dataBeanX.getMsg();
                    if (codeX==200){
                        // A confirmed receipt is reported through cancelOrder(true, …), with a
                        // fixed text when the server message is empty.
                        mView.cancelOrder(true,TextUtils.isEmpty(msg)?"\u5df2\u786e\u8ba4\u6536\u8d27":msg);
                    }else {
                        mView.showError(TextUtils.isEmpty(msg)?"\u786e\u8ba4\u6536\u8d27\u5931\u8d25":msg);
                    }
                }else {
                    String message = goodsJson.getMessage();
                    mView.showError(TextUtils.isEmpty(message)?"\u786e\u8ba4\u6536\u8d27\u5931\u8d25":message);
                }
            }
        });

    }

    /**获取第一个物流的状态码
     * @param orderId 订单id
     * @param billNo 物流号
     */
    public void requestLogisticsStatus(String orderId,String billNo){
        // Sends a GET with orderId and billNo as parameters. Only a parsed reply with code 200
        // reaches showLogiStatus; other codes and parse failures are silent.
        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(new DaocheOkhttpManager.Param("orderId", orderId));
        params.add(new DaocheOkhttpManager.Param("billNo", billNo));
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.DPLOGISTICS_STATUS, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView==null){
                    return;
                }
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView==null){
                    return;
                }
                LogisticsStatusJson statusJson = JsonUtil.parseJsonToBean(response, LogisticsStatusJson.class);
                if (statusJson==null){
                    return;
                }
                int code = statusJson.getCode();
                if (code==200){
                    mView.showLogiStatus(statusJson);
                }

            }
        });
    }

    /**
     * 加载物流列表
     * @param userId 用户id
     * @param appCode appId
     * @param billNo 物流单号
     */
    public void requestGoodsFlowInfo(String userId,String appCode,String billNo){
        // Sends a GET with userId and the bill number as waybillNo. Every outcome except a
        // transport failure ends in returnLogisticsInfo, with null standing for no usable data.
        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(new DaocheOkhttpManager.Param("userId", userId));
        params.add(new DaocheOkhttpManager.Param("waybillNo", billNo));
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.DPLOGISTICS, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView==null){
                    return;
                }
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (mView==null){
                    return;
                }
                LogisticsJson logisticsJson = JsonUtil.parseJsonToBean(response, LogisticsJson.class);

                if (logisticsJson==null){
                    mView.returnLogisticsInfo(null);
                    return;
                }
                int code = logisticsJson.getCode();
                if (code==200){
                    if (logisticsJson.getData()==null||logisticsJson.getData().size()<1){
                        mView.returnLogisticsInfo(null);
                        return;
                    }
                    // Only the first logistics entry is passed on; any further entries in the list
                    // are dropped.
                    LogisticsJson.DataBean dataBean = logisticsJson.getData().get(0);
                    mView.returnLogisticsInfo(dataBean);
                }else {
                    mView.returnLogisticsInfo(null);
                }
            }
        });
    }

    /**
     * 获取申请售后的原因
     * @param position 售后项index
     */
    public void cancelReson(int position) {

            // Uses the same REASON_QUERY endpoint as requestCancleReason, but through the typed
            // postRequset path. The position argument is returned to the view unchanged, so it can
            // match the reasons to the after-sale item that asked for them.
            DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REASON_QUERY
                    ,new OrderDetailsBody(0),
                new TypeToken<HttpResponse<List<RefundReasonBean>>>(){}.getType(), new RequestCallback<List<RefundReasonBean>>(){

                @Override
                public void success(List<RefundReasonBean> result) {
                    mView.returnReason(result,position);
                }

                @Override
                public void error(String errorMsg) {
                    LogUtils.e(errorMsg);
                    ToastUtils.showShort(errorMsg);
                }

                @Override
                public void onFailed(Request request, IOException e) {
                    LogUtils.e(e.getMessage());
                    ToastUtils.showShort(e.getMessage());
                }
            },mView);

    }


    /**
     * 申请售后
     * @param bean 售后申请提交时的请求体
     */
    public void postApplyAfterSale(ApplyAfterSaleRequestBodyBean bean){
        // Loading is shown here. On success the returned string goes to cancelOrder(true, …); a
        // server error is shown through the view as well as in a toast, while a transport failure
        // is only toasted.
        mView.showLoading();
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REFUND_SAVE, bean,
                new TypeToken<HttpResponse<String>>() {
                }.getType(), new RequestCallback<String>() {
            @Override
            public void success(String result) {
                LogUtils.e(result.toString());
                mView.cancelOrder(true,result);
            }

            @Override
            public void error(String errorMsg) {
                LogUtils.e(errorMsg);
                ToastUtils.showShort(errorMsg);
                mView.showError(errorMsg);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        },mView);
    }
}
