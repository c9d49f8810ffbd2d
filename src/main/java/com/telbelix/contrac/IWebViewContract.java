/*
 * Declares view, model and presenter roles for a web page screen. The presenter loads content into
 * an android WebView selected by an int flag. Unlike the other presenters in these contracts,
 * IWebViewPresenter does not extend IPresenter.
 */
package com.telbelix.contrac;

import android.webkit.WebView;

import com.telbelix.presenter.IPresenter;

public interface IWebViewContract extends IPresenter{

    public interface IWebView{

        public void showProgress();
        public void hideProgress();
        public void fromPage();
        public void toPage();
        public void onError();
        public void onSuccess();
    }

    public interface IWebViewModel{
        public void getTimetimeStamp();
    }


    public interface IWebViewPresenter{
       void loadUrl(int flag, WebView webView);
    }
}
