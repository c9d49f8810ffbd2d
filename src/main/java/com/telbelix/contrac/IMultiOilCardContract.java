/*
 * Declares view, model and presenter roles for querying and binding several cards at once. The
 * model queries with an OilCardInfoBean and reports a JSON array, or binds and reports through
 * OnBindCardsListener. The view shows progress, lists MultiCardDataHolder entries and reports
 * errors.
 */
package com.telbelix.contrac;

import com.helper.MultiCardDataHolder;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnBindCardsListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.presenter.IPresenter;

import java.util.List;

public interface IMultiOilCardContract extends IPresenter{


    public interface IMultiOilCardView{
        public void showProgress();
        public void hideProgress();
        public void onError(String error, boolean isSingleQuery);
        public void initMultiCardData(List<MultiCardDataHolder> data);
        public void initSingleData();
        public void onBindCardsSuccess();
        public void fromPage();
        public void toPage();
    }

    public interface IMultiOilCardModel {
        public void queryMultiCard(OilCardInfoBean weixinOilCardInfoBean, OnGetJsonArrayListener listener);
        public void bindMultiCards(OilCardInfoBean weixinOilCardInfoBean, OnBindCardsListener listener);
    }

    public interface IMultiOilCardPresenter<T> extends IPresenter<T>{
        public void handleInitData(String tranType);
        /**
         * bindCards takes a list of ID strings, but the model's bindMultiCards accepts only an
         * OilCardInfoBean and a listener, so the list has to reach the model inside that bean.
         */
        public void bindCards(List<String> idNOs);
    }
}
