/*
 * Drives an order-filling screen by sending four requests: default car lookup, order detail, order
 * placement and shopping bag. It hands each parsed result to the attached view. Each method builds
 * a JSON body or query parameters and sends it through a singleton HTTP manager. The success
 * callback parses the response string into a bean. The only shared state is mView: detachView
 * clears it, and callbacks that touch it check for null, so a response that arrives after detach
 * is dropped.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBackBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBean;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopingBagBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.utils.GsonUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DaoCheShopFillOrderPresenter implements DaoCheShopFillOrderContract.Presenter{

    /**
     * Set in the constructor and cleared by detachView; every callback that calls the view checks
     * it for null first.
     */
    private DaoCheShopFillOrderContract.View mView;

    public DaoCheShopFillOrderPresenter(DaoCheShopFillOrderContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // Clearing the reference lets callbacks still in flight see null and skip updating a view
        // that is gone.
        if (mView != null){
            mView = null;
        }
    }

    /**
     * 获取默认车辆
     * @param userId
     * @param unionId
     * @param orgCode
     */
    @Override
    public void getDefaultCarInfo(String userId,String unionId,String orgCode) {
        // Payload for the car lookup, with status fixed at 0.
        JSONObject data = new JSONObject();
        data.put("userid", userId);
        data.put("unionId", unionId);
        data.put("orgCode", orgCode);
        data.put("status", 0);

        // The payload is nested under "data" beside a "V4" version tag, not sent at the top level.
        JSONObject params = new JSONObject();
        params.put("ver", "V4");
        params.put("data", data);

        // This request goes through OkhttpManager, while the other three methods use
        // DaocheOkhttpManager.
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARACCREDIT, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("FindCarAccredit-response:" + response);
                    // The parsed bean reaches the view without any check of its content, so the
                    // view has to read the result itself.
                    RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                    if (mView != null) {
                        mView.setDefaultCarInfo(requestResultInfo);
                    }
            }

            // Network failures are ignored here, so the view gets no callback at all for a failed
            // car lookup.
            @Override
            public void onFailed(Request request, IOException e) {
            }
        });
    }

    @Override
    public void getData(ShopDataBean shopDataBean) {
        // When no view is attached, no request is sent.
        if (mView == null) {
            return;
        }
        LogUtil.getInstance().e("shopDataBean-json:" + new Gson().toJson(shopDataBean));
        // The body is the bean serialised by GsonUtils; the Gson call above it only serves the log
        // line.
        DaocheOkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.ORDER_URL, GsonUtils.parseToJson(shopDataBean), new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("Order-detail-response=" + response);
                // The view may have detached while the request was running, so it is checked again
                // before use.
                if (mView == null) return;
                ShopFillOrderBackBean shopFillOrderBackBean = JsonUtil.parseJsonToBean(response, ShopFillOrderBackBean.class);
                // Success needs both a bean and a non-null data field; in every other case the
                // view receives null, and a server message, if present, is shown as a toast.
                if (shopFillOrderBackBean != null && shopFillOrderBackBean.getData() != null) {
                    mView.getData(shopFillOrderBackBean);
                } else {
                    mView.getData(null);
                    if (shopFillOrderBackBean != null && EmptyUtils.isNotEmpty(shopFillOrderBackBean.getMessage())){
                        ToastUtils.showShort(shopFillOrderBackBean.getMessage());
                    }
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null) return;
                // A network failure passes null to the view without a toast.
                mView.getData(null);
            }
        });
    }

    @Override
    public void getPlaceAnOrder(PlaceOnOrderBean shopDataBean) {
        if (mView == null) {
            return;
        }
        LogUtil.getInstance().e("PlaceAnOrder-url:" + EW_Constant.PLACE_AN_ORDER);
        // Follows the same parse-and-check pattern as getData, against the place-order endpoint.
        DaocheOkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.PLACE_AN_ORDER, GsonUtils.parseToJson(shopDataBean), new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("PlaceAnOrder-:" + response);
                if (mView == null) return;
                PlaceOnOrderBackBean placeOnOrderBackBean = JsonUtil.parseJsonToBean(response, PlaceOnOrderBackBean.class);
                if (placeOnOrderBackBean != null && placeOnOrderBackBean.getData() != null) {
                    mView.getPlaceAnOrder(placeOnOrderBackBean);
                } else {
                    mView.getPlaceAnOrder(null);
                    if (placeOnOrderBackBean != null && EmptyUtils.isNotEmpty(placeOnOrderBackBean.getMessage())){
                        ToastUtils.showShort(placeOnOrderBackBean.getMessage());
                    }
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("PlaceAnOrder-error:" + e.getMessage());
                if (mView == null) return;
                // Unlike getData, a failure here shows the exception text as a toast before the
                // view receives null.
                ToastUtils.showShort(e.toString());
                mView.getPlaceAnOrder(null);
            }
        });
    }

    @Override
    public void getShoppingBag(String tenantId,String siteId) {
        if (mView == null) {
            return;
        }
        // Sent as a GET request with tenantid and siteid as query parameters.
        DaocheOkhttpManager.Param paramTenantId = new DaocheOkhttpManager.Param("tenantid", tenantId);
        DaocheOkhttpManager.Param paramSiteId = new DaocheOkhttpManager.Param("siteid", siteId);
        List<DaocheOkhttpManager.Param> listParams = new ArrayList<>();
        listParams.add(paramTenantId);
        listParams.add(paramSiteId);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.SHOPPING_BAG, listParams, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("ShoppingBag-response:" + response);
                if (mView == null) return;
                ShopingBagBean shopingBagBean = JsonUtil.parseJsonToBean(response, ShopingBagBean.class);
                // Only a null bean counts as failure here; unlike the other two requests, the data
                // field is not checked.
                if (shopingBagBean != null) {
                    mView.getShoppingBag(shopingBagBean);
                } else {
                    mView.getShoppingBag(null);
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("ShoppingBag-ex:" + e.getMessage());
                if (mView == null) return;
                mView.getShoppingBag(null);
            }
        });
    }
}
