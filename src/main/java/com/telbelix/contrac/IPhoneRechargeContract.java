/*
 * Declares view and presenter roles for a phone-recharge screen. initData and handleRefresh take a
 * phone number. The view receives a CircleInfoBean for its first layout or a refresh, and errors
 * as plain text or a dialog message.
 */
package com.telbelix.contrac;

import com.telbelix.bean.CircleInfoBean;
import com.telbelix.presenter.IPresenter;

public interface IPhoneRechargeContract {

    interface IPhoneRechargeView {
        void initLayout(CircleInfoBean circleInfo);
        void onError(String error);
        void onErrorDialog(String message);
        void onRefreshSuccess(CircleInfoBean circleInfo);
        void showProgress();
        void hideProgress();
    }
    interface IPhoneRechargePresenter<T> extends IPresenter<T> {
        void initData(String phone);

        void toPage(String proName, String proCompany, boolean bIsCity);

        void handleRefresh(String phone);
    }
}
