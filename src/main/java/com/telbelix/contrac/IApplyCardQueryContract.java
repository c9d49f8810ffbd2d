/*
 * Contract for looking up a card application. The presenter receives a card number. The model's
 * queryCard takes a content string and reports a JSONObject through OnGetJsonObjectListener. The
 * view shows progress, errors and the returned JSONObject.
 */
package com.telbelix.contrac;

import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.presenter.IPresenter;

import org.json.JSONObject;

public interface IApplyCardQueryContract extends IPresenter {

    public interface IApplyCardQueryModel {

        public void queryCard(String content, OnGetJsonObjectListener listener);
    }

    public interface IApplyCardQueryPresenter<T> extends IPresenter<T> {

        public void handleQueryCard(String cardNo);

    }

    public interface IApplyCardQueryView {

        public void showProgress();

        public void hideProgress();

        public void onError(String content);

        public void fromPage();

        public void toPage();

        public void onQuerySuccess(JSONObject object);
    }
}
