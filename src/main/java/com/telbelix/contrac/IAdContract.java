/*
 * Contract for an ad screen. The view runs a countdown from an int total and opens either a web
 * page by url or the main page through an Intent. The presenter side handles native pages, web
 * pages and initial data.
 */
package com.telbelix.contrac;

import android.content.Intent;

import com.telbelix.presenter.IPresenter;

public interface IAdContract extends IPresenter {

    interface IAdView {

        void startCountDown(int total);

        void startWebPage(String url);

        void startMainPage(Intent intent);
    }

    interface IAdPresenter {

        void handleNativePage();

        void handleWebPage();

        void handleInitData();

    }

}
