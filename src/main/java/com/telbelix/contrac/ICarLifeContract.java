/*
 * Car-life screen contract with only view and presenter parts, and its outer interface extends
 * nothing. The view renders and refreshes from a CircleInfoBean and shows errors inline or as a
 * dialog. The presenter starts from a result string, opens pages by title and url, and refreshes.
 */
package com.telbelix.contrac;

import com.telbelix.bean.CircleInfoBean;
import com.telbelix.presenter.IPresenter;

public interface ICarLifeContract {

    public interface ICarLifeView {

        public void showProgress();

        public void hideProgress();

        public void onError(String content);

        public void onErrorDialog(String content);

        public void initLayout(CircleInfoBean bean);

        public void onRefreshSuccess(CircleInfoBean bean);

    }

    public interface ICarLifePresenter<T> extends IPresenter<T> {

        public void initData(String result);

        public void toPage(String title, String url,boolean isAll);

        public void handleRefresh();
    }

}
