/*
 * Declares the view, model and presenter roles for a paged message list. The model's refresh and
 * load-more requests report through OnGetJsonArrayListener. The view takes results as lists of
 * string-keyed maps, or as error and finish signals.
 */
package com.telbelix.contrac;

import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.presenter.IPresenter;

import java.util.List;
import java.util.Map;

public interface IMsgPageContract extends IPresenter{

    interface IMsgPageView{
        void onLoadSuccess(List<Map<String,String>> listData);
        void onRefreshSuccess(List<Map<String,String>> listData);
        void onRefreshError();
        void onLoadFinish();
        void onError(String error);
    }

    interface IMsgPageModel {
        /**
         * The caller supplies pageNum here, while refresh takes no page number, so the caller
         * keeps the page count for load-more.
         */
        void onLoadMoreData(String token, int pageNum, OnGetJsonArrayListener listener);
        void onRefreshData(String token, OnGetJsonArrayListener listener);
    }

    interface IMsgPagePresenter<T> extends IPresenter<T> {

        void handleRefresh();
        void handleLoadData();

    }
}
