/*
 * Fetches a product's details for a site and tenant through DaocheOkhttpManager and hands the
 * parsed goods item to the view. The request is a parameter GET built from three named params. On
 * success the JSON is parsed into NewGoodsBase and its data is forwarded. Every failure path ends
 * with getProductDetails(null), so the view must treat null as no data.
 */
package com.mellavan.mssclient.newoilstation.shopdatil;

import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.bean.CommitGoodsBean;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager.Param;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ProductDetailsPresenter implements ProductDetailsContract.Presenter {
    private ProductDetailsContract.View mView;

    public ProductDetailsPresenter(ProductDetailsContract.View view) {
        this.mView = view;
    }

    @Override
    public void getProductDetails(String SiteID, String ProductID,String tenantId) {
        Param param0 = new Param("siteid", SiteID);
        Param param1 = new Param("productid", ProductID);
        Param param2 = new Param("tenantid", tenantId);

        List<Param> params = new ArrayList<>();
        params.add(param1);
        params.add(param0);
        params.add(param2);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GOODS_DETAIL, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("getProductDetails-e:" + e.getMessage());
                // mView is set only in the constructor and never cleared here, so this guards only
                // against a null view passed in.
                if (mView == null) return;
                // A network failure produces two callbacks in order: error() with the exception
                // text, then getProductDetails(null).
                mView.error(e.toString());
                mView.getProductDetails(null);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("getProductDetails-response:" + response);
                if (mView == null) return;
                // A null parse result sends null to the view; a non-null result passes getData()
                // as returned, which may itself be null.
                NewGoodsBase mNewGoodsBase= JsonUtil.parseJsonToBean(response, NewGoodsBase.class);
                if (mNewGoodsBase != null) {
                    mView.getProductDetails(mNewGoodsBase.getData());
                } else {
                    mView.getProductDetails(null);
                }
            }
        });
    }

    @Override
    public void firmOrder(String SiteID, String UserId, String ProductID, String Phone,String tenantId, List<CommitGoodsBean> commitGoods) {

    }


    @Override
    public void start() {

    }

    @Override
    public void detachView() {

    }
}
