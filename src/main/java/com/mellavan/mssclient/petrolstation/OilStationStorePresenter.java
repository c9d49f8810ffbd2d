/*
 * Sends one HTTP request for each Presenter method and passes the parsed response to the view it
 * was built with. Each method builds a JSON body or a query parameter list and sends it through
 * one of two HTTP helper singletons. The callback parses the response with Gson, fastjson or
 * JsonUtil and then calls the matching View method. The only shared state is mView, and every
 * callback checks it for null, so results that arrive after detachView are dropped. Four of the
 * six methods show a loading indicator first and hide it on both success and failure.
 */
package com.mellavan.mssclient.petrolstation;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.bean.BannerInfos;
import com.mellavan.mssclient.newoilstation.bean.SendToCardResult;
import com.mellavan.mssclient.newoilstation.bean.StationOrderInfo;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.newoilstation.util.TranspositionEncryptDecrypt;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class OilStationStorePresenter implements OilStationStoreContract.Presenter {

    private static final String TAG = "OilStationStorePresente";

    /**
     * Set in the constructor and cleared by detachView. While it is null, every callback still
     * runs but reports nothing.
     */
    private OilStationStoreContract.View mView;

    public OilStationStorePresenter(OilStationStoreContract.View view) {
        mView = view;
    }

    /**
     * Needs no setup, because each request starts only when the view calls one of the get methods.
     */
    @Override
    public void start() {

    }

    /**
     * Cutting the reference here is what lets an answer that is still in flight return without
     * touching a destroyed screen.
     */
    @Override
    public void detachView() {
        if (mView != null) {
            mView = null;
        }
    }
    /**
     * Posts ename and tenantid without encryption and shows no loading indicator. A failure is
     * only logged, so the view gets no callback at all.
     */
    @Override
    public void isSupportSendToCarByPhone(String ename,String tenantId) {
        JSONObject json = new JSONObject();
        json.put("ename", ename);
        json.put("tenantid",tenantId);
        LogUtil.getInstance().e("isSupportSendToCarByPhone-tenantid:"+tenantId);


        OkhttpManager.getInstance()
                .postNetNoEncrypt( EW_Constant.REQUEST_FINDPARAMDATA, json, new OkhttpManager.ResultCallback() {

                    @Override
                    public void onFailed(Request request, IOException error) {
                        LogUtil.getInstance().e("isSupportSendToCarByPhone-", "onError: " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e("isSupportSendToCarByPhone-", "onSuccess: " + response);
                        // Gson returns null for an empty body, so setSupportSendToCarByPhone may
                        // receive null.
                        SendToCardResult bean = new Gson().fromJson(response, SendToCardResult.class);
                        if (mView!=null){
                            mView.setSupportSendToCarByPhone(bean);
                        }
                    }
                });
    }
    /**
     * Sends type as adverttype and baseCode as attributionorgcode. A network error, a null parse
     * result or any retCode other than 1 leaves the view untouched, so the screen keeps whatever
     * banner it already had.
     */
    @Override
    public void getBanner(String type, String baseCode) {
        JSONObject json = new JSONObject();
        json.put("adverttype",type);
        json.put("attributionorgcode",baseCode);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDADVERTINFO,json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", e.toString());
            }

            @Override
            public void onSuccess(String response) {
                Log.e(TAG,"banner-success--:"+response);

                BannerInfos bannerInfos = JsonUtil.parseJsonToBean(response, BannerInfos.class);
                if (bannerInfos != null) {
                    int retCode = bannerInfos.getRetCode();
                    // Only 1 counts as success for this endpoint, while getStnStatus expects 200.
                    if (retCode == 1) {
                        List<BannerInfos.BannerData> list = bannerInfos.getData();
                        if (mView!=null){
                            mView.setBannerResult(list);
                        }
                    }
                }
            }
        });
    }

    /**
     * Nests the fields one level deep, as {"data":{"mchCode":custCode,"sysUserCode":userCode}}. It
     * sends them with postNet, which is the only post in this class without the NoEncrypt suffix.
     * On failure it hides the loading indicator and shows no error.
     */
    @Override
    public void getUserInfo(String custCode, String userCode) {
        if (mView!=null){
            mView.showLoading();
        }

        JSONObject data = new JSONObject();
        data.put("mchCode", custCode);
        data.put("sysUserCode", userCode);

        JSONObject json = new JSONObject();
        json.put("data", data);

        DaocheOkhttpManager.getInstance().postNet(EW_Constant.REQUEST_GET_CSRINFO, json, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView!=null){
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (mView!=null){
                    mView.hideLoading();
                }
                LogUtil.getInstance().e("Userinfo-response:-:"+response);
                // No status check is made here, so setUserInfo gets whatever the parser returns,
                // including an error reply or null.
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (mView!=null){
                     mView.hideLoading();
                    mView.setUserInfo(requestResultInfo);

                }
            }
        });
    }


    /**
     * Posts stnCode, tenantId and the device's current time formatted as yyyy-MM-dd HH:mm:ss at
     * the top level, not wrapped under data.
     */
    @Override
    public void getStnStatus(String stnCode, String tenantid) {
        if (mView!=null){
            mView.showLoading();
        }

        JSONObject data = new JSONObject();
        data.put("stnCode", stnCode);
        data.put("tenantId",tenantid);
        data.put("dateTime", TimeUtils.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));


        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, data, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("StnStatus-exception-:"+e.getMessage());
                if (mView!=null){
                    mView.hideLoading();
                    // A network failure reaches the user through showError, using the exception's
                    // message.
                    mView.showError(e.getMessage());
                }

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("StnStatus--:"+response);

                StnStatusBean bean = JSON.parseObject(response, StnStatusBean.class);
                // If parsing gives nothing, the code only hides the indicator, so the screen shows
                // neither new data nor an error.
                if (bean == null) {
                    if (mView!=null){
                        mView.hideLoading();
                    }
                    return;
                }
                // Code 200 hands bean.getData() to the view. Any other code shows the server's own
                // message through showError.
                if (bean.getCode()==200){
                    if (mView!=null){
                        mView.hideLoading();
                        if (bean!=null){
                            mView.setStnStatus(bean.getData());
                        }
                    }
                }else {
                    if (mView!=null){
                        mView.hideLoading();
                        mView.showError(bean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends userId as the only query parameter of a GET request. A failure only hides the loading
     * indicator.
     */
    @Override
    public void getOrderInfo(String userId) {
        if (mView!=null){
            mView.showLoading();
        }

        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("userId",userId);
        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(param);
        LogUtil.getInstance().e("OrderInfo-url:"+EW_Constant.GET_STATION_ORDER_INFO);

        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GET_STATION_ORDER_INFO, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("OrderInfo-onFailed:"+e.getMessage());
                if (mView!=null){
                    mView.hideLoading();
                }

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("OrderInfo-res:"+response);
                StationOrderInfo data = JSON.parseObject(response, StationOrderInfo.class);
                if (mView!=null){
                    // The fastjson result is passed on before hideLoading, even if it is null, so
                    // setOrderInfo must cope with null.
                    mView.setOrderInfo(data);
                    mView.hideLoading();
                }

            }
        });
    }

    /**
     * Builds {mobilephone, stncode}, taking the phone number from EW_Constant.getMobilePhone(),
     * and sends it scrambled as the single field "data".
     */
    @Override
    public void getUserIdInfo(String userId, String stncode) {
        if (mView != null) {
            mView.showLoading();
        }

        JSONObject data = new JSONObject();
        data.put("mobilephone", EW_Constant.getMobilePhone());
        data.put("stncode", stncode);
        LogUtil.getInstance().e("UserIdInfo-json-："+data);
        String encrytpData=JSON.toJSONString(data);
        // The JSON text is converted to bytes in the platform default charset, Base64-encoded, and
        // then passed through the transposition step. To read it back, undo the transposition
        // first and then decode the Base64. Base64.DEFAULT inserts line breaks, so the scrambled
        // value can contain them.
        String result = TranspositionEncryptDecrypt.transpositionEncrypt(Base64.encodeToString(encrytpData.getBytes(), Base64.DEFAULT));
        JSONObject json = new JSONObject();
        json.put("data", result);

        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.FIND_MEM_DATA, json, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView!=null){
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                // Parsed with Gson and delivered without checking any status code.
                BaseResultInfo baseResultInfo=new Gson().fromJson(response,BaseResultInfo.class);
                if (mView!=null){
                    mView.hideLoading();
                    mView.setUserIdInfo(baseResultInfo);
                }
            }
        });
    }

}
