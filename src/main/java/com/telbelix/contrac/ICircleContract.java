/*
 * Contract for a circle-info screen. The model gets CircleInfoBean data from four sources, each
 * with its own listener so callers can tell which path produced the bean: a local InputStream, a
 * FileInputStream, a result string, and a refresh by city code. It also saves a data string to a
 * FileOutputStream. The presenter initialises, refreshes and opens pages by title and url, and the
 * view renders the bean.
 */
package com.telbelix.contrac;

import com.telbelix.bean.CircleInfoBean;
import com.telbelix.callback.OnGetCircleInfoListener;
import com.telbelix.callback.OnGetInterialCircleInfoListener;
import com.telbelix.callback.OnGetLocalCircleInfoListener;
import com.telbelix.callback.OnRefreshCircleInfoListener;
import com.telbelix.presenter.IPresenter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public interface ICircleContract {

    public interface ICircleView {

        public void showProgress();

        public void hideProgress();

        public void onError(String content);

        public void onErrorDialog(String content);

        public void initLayout(CircleInfoBean bean);

        public void onRefreshSuccess(CircleInfoBean bean);

    }

    public interface ICirclePresenter<T> extends IPresenter<T> {

        public void initData();

        public void toPage(String title, String url,boolean isAll);

        public void handleRefresh();
    }

    public interface ICircleModel {

        /**
         * It declares no checked exception, so a write failure can only surface through the
         * boolean result.
         */
        public boolean saveIntoFile(String data, FileOutputStream out);

        public void getLocalCircleInfo(InputStream istream, OnGetLocalCircleInfoListener listener);

        public void getInterialCircleInfo(FileInputStream istream, OnGetInterialCircleInfoListener listener);

        public void getCircleInfo(String result, OnGetCircleInfoListener listener);

        /**
         * The refresh is keyed by a city code string and reports through
         * OnRefreshCircleInfoListener.
         */
        public void refreshCcircleInfo(String cityCode, OnRefreshCircleInfoListener listener);
    }
}
