/*
 * Contract for the card query result list. The presenter runs queryRecord with a
 * SerializableMap<String> of parameters and a page number. The model queries through
 * OnGetBindingCardByAcctListener, which yields a JSONArray. initList turns that array plus an int
 * type into rows that the view receives through updateList.
 */
package com.telbelix.contrac;

import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.presenter.IPresenter;
import com.utils.SerializableMap;

import java.util.List;

import org.json.JSONArray;

public interface ICardQueryResultContract extends IPresenter {

    public interface ICardQueryResultView {

        public void showProgress();

        public void hideProgress();

        public void onError(String content);

        public void fromPage();

        public void toPage();

        public void onFinish();

        /**
         * The raw List comes with the same int type that initList was given alongside its
         * JSONArray.
         */
        public void updateList(List list,int type);

    }

    public interface ICardQueryResultPresenter<T> extends IPresenter<T> {

        public void queryRecord(SerializableMap<String> paramsMap,int page);

        public void initList(JSONArray array,int type);

    }

    public interface ICardQueryResultModel {

        public void queryCard(OilCardInfoBean cardInfoBean, OnGetBindingCardByAcctListener listener);
    }
}
