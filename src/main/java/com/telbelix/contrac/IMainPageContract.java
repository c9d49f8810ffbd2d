/*
 * Contract for the main page, which shows weather, PPt image lists and notices. The model fetches
 * notices and PPt images through listeners. It loads weather from an InputStream, from a
 * FileInputStream or by refresh, and saves a weather string to a FileOutputStream. It also covers
 * user info, Baidu registration and a checked flag. The presenter routes clicks to web or native
 * pages by int type and handles urls. The view renders the results and exposes its Context,
 * Activity and Fragment.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.telbelix.bean.WeatherBean;
import com.telbelix.callback.OnGetInterialWeatherDataListener;
import com.telbelix.callback.OnGetLocalWeatherDataListener;
import com.telbelix.callback.OnGetNoticeListener;
import com.telbelix.callback.OnGetPPtListener;
import com.telbelix.callback.OnRefreshWeatherDataListener;
import com.telbelix.presenter.IPresenter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public interface IMainPageContract extends IPresenter {

    public interface IMainPageView {

        public void showProgress();

        public void hideProgress();

        public void onError(String content);

        public void onRefreahSuccess();

        public void onRefreshError();

        public void fromPage();

        /**
         * The int type matches the one that the presenter's startWebPage and startNativePage take.
         */
        public void toPage(int type);

        public void updateWeatherData(WeatherBean weatherBean);

        public Context getContext();

        public Activity getAttachActivity();

        /**
         * showPPt takes image, title and url lists plus an int flag. OnGetPPtListener also
         * delivers an id list, which this method has no parameter for.
         */
        public void showPPt(List<String> imglist, List<String> titlelist, List<String> urllist, int flag);

        /**
         * Takes the same three list kinds as showPPt, but without a flag.
         */
        public void showNotice(List<String> imglist, List<String> titlelist, List<String> urllist);

        public void verifyLogin(boolean check);

        public Fragment getFragment();

    }

    public interface IMainPageModel {

        public void getNoticeList(OnGetNoticeListener listener);

        public void getPPTImage(OnGetPPtListener listener);

        public void refreshWeatherData(OnRefreshWeatherDataListener listener);

        public void getLocalWeatherData(InputStream istream, OnGetLocalWeatherDataListener listener);

        public void getInterialWeatherData(FileInputStream ifstream, OnGetInterialWeatherDataListener listener);

        /**
         * Like ICircleModel.saveIntoFile, it reports success only as a boolean because no checked
         * exception is declared.
         */
        public boolean saveIntoFile(String bean, FileOutputStream fileOutputStream);

        public void cancelDBTask();

        /**
         * getUserInfo, baiduRegister and updateChecked take no listener, so any result must reach
         * the presenter some other way.
         */
        public void getUserInfo();

        public void baiduRegister();

        public void updateChecked(boolean isChecked);



    }

    public interface IMainPagePresenter<T> extends IPresenter<T> {

        public void getWeatherData();

        public void handleRefresh();

        public void startWebPage(int type);

        public void startNativePage(int type);

        public void handleErCode();

        /**
         * handleOtherUrl and handleErCodeResult both receive a url string, and handleErCode takes
         * no argument.
         */
        public void handleOtherUrl(String url);

        public void handleErCodeResult(String url);

        public void handleNotice();

        public void handlePPt();

        public void handleLogin();

        public void handleBaiduPush();

        public void handleUpdateChecked(boolean isChecked);
    }

}
