/*
 * Declares view, model and presenter roles for a start screen. The presenter takes ad settings and
 * handles login, license agreement and a version check. The view offers four toPage overloads: a
 * default, an int, an Intent, or two strings with an image link.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telbelix.presenter.IPresenter;

public interface IWelcomeContract extends IPresenter{


    public interface IWelcomeView{

        Context getContext();
        public void toPage();
        public void toPage(int i);
        Activity  getAttachActivity();
        public void toPage(Intent intent);
        void toPage(String str, String str2, String imgLink);
    }

    public interface IWelcomeModel{
        public void agreeLicense();
        public void cancelDBTask();
    }

    public interface IWelcomePresenter<T> extends IPresenter<T>{
        public void setAdInitData(boolean hasAd, String imgUrl, String htmlUrl, String title);
        public void handleLogin();
        public void agreeLicense();
        public void checkVersion();
    }
}
