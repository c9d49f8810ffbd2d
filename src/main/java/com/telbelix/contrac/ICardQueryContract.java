/*
 * Contract for querying oil card records. The model runs several lookups from one OilCardInfoBean:
 * main card info through OnGetOilCardInfoListener, and bound, sub and predistributed cards through
 * OnGetBindingCardByAcctListener. The presenter pages through records, offers bind and sub-card
 * choices, and sets up a calendar. The view receives each result as a JSONObject or as string
 * lists, and gets dates as a Date array.
 */
package com.telbelix.contrac;

import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetOilCardInfoListener;
import com.telbelix.presenter.IPresenter;
import com.utils.SerializableMap;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public interface ICardQueryContract extends IPresenter {

    public interface ICardQueryModel {

        public void queryMainCardInfo(OilCardInfoBean cardInfoBean, OnGetOilCardInfoListener listener);

        public void queryBindCard(OilCardInfoBean cardInfoBean, OnGetBindingCardByAcctListener listener);

        public void querySubCard(OilCardInfoBean cardInfoBean, OnGetBindingCardByAcctListener listener);

        public void queryPredistributeCard(OilCardInfoBean cardInfoBean, OnGetBindingCardByAcctListener listener);

        /**
         * The two queryCard overloads take the same OilCardInfoBean and differ only in listener
         * type: a single JSONObject, or a JSONArray with an optional card type.
         */
        public void queryCard(OilCardInfoBean cardInfoBean, OnGetJsonObjectListener listener);

        public void queryCard(OilCardInfoBean cardInfoBean, OnGetBindingCardByAcctListener listener);
    }

    public interface ICardQueryPresenter<T> extends IPresenter<T> {

        /**
         * The query object, page number and boolean flag travel together, so the same query can be
         * reissued with another page.
         */
        public void queryRecord(JSONObject object, int page, boolean flag);

        public void handleBindMainCard();

        public void handleBindSubCard();

        public void handleSubCard(String type);

        public void handleCalendar();

    }

    public interface ICardQueryView {

        public void showProgress();

        public void hideProgress();

        /**
         * Unlike the other contracts' onError, this one adds a boolean finish flag to each error
         * call.
         */
        public void onError(String content, boolean finish);

        public void fromPage();

        public void toPage();

        /**
         * The params are a SerializableMap, the same type that
         * ICardQueryResultPresenter.queryRecord accepts.
         */
        public void onQuerySuccess(JSONObject object, int type, SerializableMap params);

        /**
         * Receives the dates prepared by the presenter's handleCalendar.
         */
        public void initCalendar(Date[] days);

        /**
         * getBindMainCard gets type and server lists. The two sub-card methods get card and type
         * lists, in that order.
         */
        public void getBindMainCard(List<String> typelist, List<String> serverlist);

        public void getBindSubCard(List<String> cardlist, List<String> typelist);

        public void getSubCard(List<String> cardlist, List<String> typelist);
    }
}
