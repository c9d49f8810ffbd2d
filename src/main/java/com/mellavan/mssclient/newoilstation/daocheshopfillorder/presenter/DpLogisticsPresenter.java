/*
 * Fetches tracking data for one waybill and reports the result to a DpLogisticsView.
 * requestGoodsFlowInfo sends the current user id and the waybill number to the
 * EW_Constant.DPLOGISTICS endpoint through DaocheOkhttpManager. Its callback then either passes
 * the parsed result to the view or calls showError.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder.presenter;

import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.bean.LogisticsJson;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DpLogisticsView;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DpLogisticsPresenter implements BasePresenter {

    /**
     * Set once by the constructor; every outcome of a request is reported here.
     */
    DpLogisticsView mView;

    public DpLogisticsPresenter(DpLogisticsView view) {
        this.mView = view;
    }

    /**
     * 请求物流数据
     *
     * @param waybillType 未使用
     * @param waybillNo   快递单号
     */
    public void requestGoodsFlowInfo(String waybillType, String waybillNo) {
        String uid = EW_Constant.getUserId();
        List<DaocheOkhttpManager.Param> list = new ArrayList<>();
        list.add(new DaocheOkhttpManager.Param("userId", uid));
        list.add(new DaocheOkhttpManager.Param("waybillNo", waybillNo));
        // Only userId and waybillNo are sent; waybillType plays no part in the request.
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.DPLOGISTICS, list, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // A network failure shows the exception's text, not the fixed message used for bad
                // responses.
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String result) {
                LogisticsJson logisticsJson = JsonUtil.parseJsonToBean(result, LogisticsJson.class);
                // If parsing yields null, the view gets the fixed message before any field is
                // read.
                if (logisticsJson == null) {
                    mView.showError("暂时无法获取物流信息");
                    return;
                }
                if (logisticsJson.getCode() == 200) {
                    // Success needs code 200 and at least one data entry; a 200 with null or empty
                    // data is reported as an error, so returnLogisticsInfo never receives an empty
                    // list.
                    if (logisticsJson.getData() != null && logisticsJson.getData().size() >= 1) {
                        mView.returnLogisticsInfo(logisticsJson);
                    } else {
                        mView.showError("暂时无法获取物流信息");
                    }
                } else {
                    mView.showError("暂时无法获取物流信息");
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {

    }
}
