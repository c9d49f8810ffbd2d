/*
 * Implements the station presenter by turning each request into an HTTP call through the
 * DaocheOkhttpManager singleton and handing the parsed reply to the view. Every method follows the
 * same path: show loading, build a JSON body or a parameter list, send it, then in the callback
 * hide loading and either pass the parsed bean to a View setter or call showError. The view in
 * mView is the only shared state. Every callback checks it for null, so once detachView clears it,
 * later replies no longer reach the screen. start does no work.
 */
package com.mellavan.mssclient.newoilstation.fragments.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.base.BaseView;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.StationWenAnBean;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.shopraise.bean.CategoryListBean;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PresenterOneKeyToCar implements OneKeyToCarContract.Presenter {

    private static final String TAG = "PresenterOneKeyToCar";
    /**
     * Strong reference to the view, read once from weakRefView in the constructor; every callback
     * uses it, and detachView clears it.
     */
    private OneKeyToCarContract.View mView;
    private WeakReference<BaseView> weakRefView;

    /**
     * The view is wrapped in a WeakReference and read straight back, so mView holds the same
     * object that was passed in.
     */
    public PresenterOneKeyToCar(OneKeyToCarContract.View view) {
        this.weakRefView = new WeakReference<BaseView>(view);
        this.mView = (OneKeyToCarContract.View) weakRefView.get();
    }

    @Override
    public void start() {

    }

    /**
     * Clearing mView is how the presenter stops calling a screen that is going away; requests
     * already in flight still complete, but their callbacks skip every view call.
     */
    @Override
    public void detachView() {
        if(mView!=null){
            mView=null;
        }
    }


    /**
     * Asks the server for a station's current status, stamped with the device's current time, and
     * delivers the data part of the reply to setStnStatus.
     */
    @Override
    public void getStnStatus(String stnCode, String tenantId) {
        if(mView!=null){
            mView.showLoading();
        }
        JSONObject requestJson = new JSONObject();
        requestJson.put("stnCode",stnCode);
        requestJson.put("tenantId",tenantId);
        // The pattern yields a 19-character local timestamp: four-digit year, month and day, then
        // 24-hour time to the second. getRedBaoStnStatus takes this value from its caller instead.
        requestJson.put("dateTime", TimeUtils.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
        // The body is posted as plain JSON through postNetNoEncrypt, to the same endpoint that
        // getRedBaoStnStatus uses.
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, requestJson, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("StnStatus-exception-:"+e.getMessage());
                if(mView!=null){
                    mView.hideLoading();
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onSuccess(String msg) {
                LogUtil.getInstance().e("StnStatus--:"+msg);
                StnStatusBean bean = JSON.parseObject(msg, StnStatusBean.class);
                // Only a parsed reply with code 200 counts as success. Any other code, e.g. 500,
                // goes to showError with the server's message, and a null parse result goes to
                // showError with null.
                if(bean != null && bean.getCode() == 200){
                    if(mView!=null){
                        mView.hideLoading();
                        if(bean!=null){
                            mView.setStnStatus(bean.getData());
                        }
                    }
                }else{
                    if(mView!=null){
                        mView.hideLoading();
                        mView.showError(bean != null ? bean.getMessage() : null);
                    }
                }
            }
        });
    }

    /**
     * Fetches one product's details with a GET carrying the product, site and tenant ids, and
     * passes the parsed NewGoodsBase to setProductDetails.
     */
    @Override
    public void getProductDetails(String siteId, String productId, String tenantId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Parameter keys are lowercase and are added product first, then site, then tenant.
        DaocheOkhttpManager.Param paramSite = new DaocheOkhttpManager.Param("siteid", siteId);
        DaocheOkhttpManager.Param paramProduct = new DaocheOkhttpManager.Param("productid", productId);
        DaocheOkhttpManager.Param paramTenant = new DaocheOkhttpManager.Param("tenantid", tenantId);
        List<DaocheOkhttpManager.Param> paramList = new ArrayList<>();
        paramList.add(paramProduct);
        paramList.add(paramSite);
        paramList.add(paramTenant);
        if (mView != null) {
            mView.showLoading();
        }
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GOODS_DETAIL, paramList,
                new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        // A failed request only hides loading; no error message is passed to the
                        // view.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        LogUtil.getInstance().e(TAG,"getProductDetails-json:"+json);
                        // Unlike getStnStatus, no code check is made here: whatever
                        // parseJsonToBean returns goes straight to setProductDetails.
                        NewGoodsBase bean = JsonUtil.parseJsonToBean(json, NewGoodsBase.class);
                        if (mView != null) {
                            mView.hideLoading();
                            mView.setProductDetails(bean);
                        }
                    }
                });
    }

    @Override
    public void getStationWenAnInfo() {
        if (mView != null) {
            mView.showLoading();
        }
        DaocheOkhttpManager.getInstance().getNet(EW_Constant.STATION_WEN_AN,
                new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("StationWenAnInfo-onFailed:"+e.getMessage());
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        LogUtil.getInstance().e("StationWenAnInfo-response:"+json);
                        StationWenAnBean bean = JSON.parseObject(json, StationWenAnBean.class);
                        if (mView != null) {
                            mView.hideLoading();
                            mView.setStationWenAnInfo(bean);
                        }
                    }
                });
    }

    @Override
    public void getCategoryList(String tenantId) {
        if(mView!=null){
            mView.showLoading();
        }
        DaocheOkhttpManager.Param tenantId1 = new DaocheOkhttpManager.Param("tenantId", tenantId);
        List<DaocheOkhttpManager.Param> paramList = new ArrayList<>();
        paramList.add(tenantId1);
        LogUtil.getInstance().e("CategoryList-url:"+EW_Constant.getCategoryList);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.getCategoryList, paramList,
                new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("CategoryList-error:"+e.getMessage());
                        if(mView!=null){
                            mView.hideLoading();
                            mView.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        LogUtil.getInstance().e("CategoryList-response:"+json);
                        CategoryListBean bean = JsonUtil.parseJsonToBean(json, CategoryListBean.class);
                        if(mView!=null){
                            mView.hideLoading();
                            mView.setCategoryList(bean);
                        }
                    }
                });
    }

    @Override
    public void testingRedBaoShop(String stnCode, String tenantId, String productCodes, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapList) {
        if(mView!=null){
            mView.showLoading();
        }
        JSONObject requestJson = new JSONObject();
        requestJson.put("stnCode",stnCode);
        requestJson.put("tenantid",tenantId);
        requestJson.put("productCodes",productCodes);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.TESTING_GOODS_SHOP, requestJson, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onSuccess(String msg) {
                LogUtil.getInstance().e(TAG,"testingRedBaoShop-response:"+msg);
                StationNotShopBean bean = JSON.parseObject(msg, StationNotShopBean.class);
                // Uses the same success rule as getStnStatus: a non-null bean with code 200
                // succeeds; anything else calls showError with the message, or with null.
                if(bean != null && bean.getCode() == 200){
                    if (mView != null) {
                        mView.hideLoading();
                        mView.setTestingRedBaoShopResult(bean,mapList);
                    }
                }else{
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showError(bean != null ? bean.getMessage() : null);
                    }
                }
            }
        });
    }

    @Override
    public void getRedBaoStnStatus(String stnCode, String tenantId, String dateTime, String productIds) {
        if(mView!=null){
            mView.showLoading();
        }
        JSONObject requestJson = new JSONObject();
        requestJson.put("stnCode",stnCode);
        requestJson.put("tenantId",tenantId);
        requestJson.put("dateTime",dateTime);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, requestJson, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if(mView != null){
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(String msg) {
                StnStatusBean bean = JSON.parseObject(msg, StnStatusBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        StnStatusBean.StnStatusItemBean statusBean = bean.getData();
                        if(mView!=null){
                            // Here the result is delivered before hideLoading, the reverse of the
                            // other methods, so setRedBaoStnStatus runs first.
                            mView.setRedBaoStnStatus(statusBean,productIds);
                            mView.hideLoading();
                        }
                    }else{
                        if(mView!=null){
                            mView.hideLoading();
                            mView.showError(bean.getMessage());
                        }
                    }
                }

            }
        });
    }
}
