/*
 * Contract for a personal page. The model queries user info by OilCardInfoBean and a token by
 * TokenReqBean. It queries credit balance, pre-credit and member level by user id and main card
 * number, and checks employee status by main card number, each through its own listener. The
 * presenter only exposes a refresh. The view gets the refreshed JSONObject, or an error as either
 * a string or a JSONObject.
 */
package com.telbelix.contrac;

import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.callback.OnGetCreditBalanceListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetMemLvListener;
import com.telbelix.callback.OnGetPreCreditListener;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.presenter.IPresenter;

import org.json.JSONObject;

public interface IMePageContract extends IPresenter {

    public interface IMePageModel {
        public void queryUserInfo(OilCardInfoBean cardInfoBean, OnGetJsonArrayListener listener);

        public void getToken(TokenReqBean tokenReqBean, OnGetTokenListener listener);

        /**
         * These three queries share the (userId, mainCardNo) pair, and each reports a string
         * result through its own listener type.
         */
        public void queryCreditBalance(String userId, String mainCardNo, OnGetCreditBalanceListener listener);

        public void queryPreCredit(String userId, String mainCardNo, OnGetPreCreditListener listener);

        public void queryMemLv(String userId, String mainCardNo, OnGetMemLvListener listener);

        public void queryIsEmpolyee(String mainCardNo, OnGetJsonObjectListener listener);

    }

    public interface IMePagePresenter<T> extends IPresenter<T> {
        public void handleRefresh();

    }

    public interface IMePageView {

        public void onError(String content);

        /**
         * This overload lets a whole error JSONObject reach the view instead of only a string.
         */
        public void onError(JSONObject object);

        public void onRefreshSuccess(JSONObject object);
    }
}
