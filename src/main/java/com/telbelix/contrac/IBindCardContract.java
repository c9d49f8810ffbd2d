/*
 * Contract for binding oil cards. The model fetches card info and binds a card as main, other or
 * sub card, each time from an OilCardInfoBean. Card info returns through OnGetOilCardInfoListener,
 * and bind results return through OnBindCardListener. The presenter updates info and binds by
 * type, and the view shows progress, the info JSONObject and bind success.
 */
package com.telbelix.contrac;

import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnBindCardListener;
import com.telbelix.callback.OnGetOilCardInfoListener;
import com.telbelix.presenter.IPresenter;

import org.json.JSONObject;

public interface IBindCardContract extends IPresenter {
    public interface IBindCardView {

        public void showProgress();

        public void hideProgress();

        public void onError(String content);

        public void fromPage();

        public void toPage();

        public void updateInfo(JSONObject object);

        public void onBindSuccess(String content);
    }

    public interface IBindCardModel {

        public void getOilCardInfo(OilCardInfoBean cardInfoBean, OnGetOilCardInfoListener listener);

        /**
         * All three bind methods take the same OilCardInfoBean and OnBindCardListener. Only the
         * method chosen differs.
         */
        public void bindMainCard(OilCardInfoBean cardInfo, OnBindCardListener listener);

        public void bindOtherCard(OilCardInfoBean cardInfo, OnBindCardListener listener);

        public void bindSubCard(OilCardInfoBean cardInfo, OnBindCardListener listener);

    }

    public interface IBindCardPresenter<T> extends IPresenter<T> {
        /**
         * Both presenter methods take an int bindStatus, so each call carries the current bind
         * state.
         */
        public void handleUpdateInfo(String content, int bindStatus);

        public void bindCard(String type, int bindStatus);
    }

}
