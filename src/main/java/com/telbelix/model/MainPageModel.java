/*
 * Backs the main page through IMainPageContract. It loads slide images and the notice list from
 * the backend and fetches weather JSON from a primary URL, falling back to a backup. It also hands
 * local weather streams to WeatherBeanOperaterTask, writes JSON to a given file stream and saves
 * the update-directly choice. Network results return only through the listener passed to each
 * call. updateChecked is the one method that touches both StorageHelper and Realm, and it does so
 * synchronously.
 */
package com.telbelix.model;

import android.util.Log;

import com.db.UserInfoBean;
import com.google.gson.Gson;
import com.helper.StorageHelper;
import com.helper.WeatherBeanOperaterTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.NoticeBeans;
import com.telbelix.bean.WeatherBean;
import com.telbelix.callback.OnGetInterialWeatherDataListener;
import com.telbelix.callback.OnGetLocalWeatherDataListener;
import com.telbelix.callback.OnGetNoticeListener;
import com.telbelix.callback.OnGetPPtListener;
import com.telbelix.callback.OnRefreshWeatherDataListener;
import com.telbelix.contrac.IMainPageContract;

import io.realm.Realm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import static com.utils.HttpType.HttpUrl.HttpUrl;

public class MainPageModel implements IMainPageContract.IMainPageModel {
    static final String TAG = "MainPage";
    /** 天气文件地址（主、备），tests and the start point them at this machine. */
    public static String WEATHER_URL = "http://203.0.113.10:11188/weatherdata/weather.json";
    /**
     * Read only by refreshWeatherData2, which runs after the primary URL fails. Both URL fields
     * are public and non-final, so a reassignment takes effect on the next refresh.
     */
    public static String WEATHER_URL2 = "http://203.0.113.11:11188/weather/weather.json";

    @Override
    public void baiduRegister() {

    }

    /**
     * 获取轮播图信息
     */
    @Override
    public void getPPTImage(final OnGetPPtListener listener) {
        // Parses the same way as MainActivityModel.getPPTImage but asks for type=3. An element
        // missing any of imgSrc, picSuffix, linkUrl, id or title fails the whole list.
        final String url = HttpUrl + "/csp_marketing_web/api/unAuthBus/getAppSlides?type=3";
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    List<String> imageUrl = new ArrayList<>();
                    List<String> linkUrl = new ArrayList<>();
                    List<String> title = new ArrayList<>();
                    List<String> id = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imageUrl.add(HttpUrl + jsonArray.getJSONObject(i).getString("imgSrc") + "." + jsonArray.getJSONObject(i).getString("picSuffix").toLowerCase());
                        linkUrl.add(jsonArray.getJSONObject(i).getString("linkUrl"));
                        id.add(jsonArray.getJSONObject(i).getString("id"));
                        title.add(jsonArray.getJSONObject(i).getString("title"));
                    }
                    listener.getPPtImage(imageUrl, linkUrl, id, title);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPPtError();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onPPtError();
            }
        });
    }

    /**
     * 获取公共通告
     */
    @Override
    public void getNoticeList(final OnGetNoticeListener listener) {
        final String url = HttpUrl + "/csp_wechat/api/unAuthBus/getNoticeList";
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                // A body of six characters or fewer goes straight to onNoticeError without
                // parsing.
                if (result.length() > 6) {
                    try {
                        NoticeBeans noticeBeans = new Gson().fromJson(result, NoticeBeans.class);
                        listener.getNoticeList(noticeBeans);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onNoticeError();
                    }
                } else {
                    listener.onNoticeError();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onNoticeError();
            }
        });
    }

    /**
     * 更新天气状况，拉取天气Json
     */
    @Override
    public void refreshWeatherData(final OnRefreshWeatherDataListener listener) {
        // Tries WEATHER_URL first. An empty body (which Gson turns into null), an unparsable body
        // or a transport error each chain to refreshWeatherData2. The listener hears from this
        // method only on success; every failure is reported by the backup.
        final String url = WEATHER_URL;
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    WeatherBean weatherBean = new Gson().fromJson(result, WeatherBean.class);
                    if (weatherBean != null) {
                        listener.onRefreshWeatherDataSuccess(weatherBean);
                    } else {
                        refreshWeatherData2(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshWeatherData2(listener);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                refreshWeatherData2(listener);
            }
        });
    }

    /**
     * The backup fetch has no further fallback: a null result, a parse failure and a transport
     * error all end in onRefreshWeatherDataError(null), so the listener gets no reason.
     */
    private void refreshWeatherData2(final OnRefreshWeatherDataListener listener) {
        final String url = WEATHER_URL2;
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    WeatherBean weatherBean = new Gson().fromJson(result, WeatherBean.class);
                    if (weatherBean != null) {
                        listener.onRefreshWeatherDataSuccess(weatherBean);
                    } else {
                        listener.onRefreshWeatherDataError(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onRefreshWeatherDataError(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onRefreshWeatherDataError(null);
            }
        });
    }

    /**
     * 从输入流加载本地天气数据
     */
    @Override
    public void getLocalWeatherData(InputStream inputStream, OnGetLocalWeatherDataListener listener) {
        // Both stream loaders hand the stream and listener to WeatherBeanOperaterTask, which
        // reports through that listener; the two loaders differ only in stream and listener types.
        new WeatherBeanOperaterTask(listener).execute(inputStream);
    }

    /**
     * 从文件流加载天气数据
     */
    @Override
    public void getInterialWeatherData(FileInputStream inputStream, OnGetInterialWeatherDataListener listener) {
        new WeatherBeanOperaterTask(listener).execute(inputStream);
    }

    /**
     * 保存文件
     */
    @Override
    public boolean saveIntoFile(String json, FileOutputStream stream) {
        // Writes the JSON as UTF-8 and closes the caller's stream on success, so the stream cannot
        // be reused after true. Any exception is printed and becomes false.
        try {
            stream.write(json.getBytes("UTF-8"));
            stream.flush();
            stream.close();

            Log.d(TAG, "save successful");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getUserInfo() {

    }

    @Override
    public void updateChecked(boolean updateDirectly) {
        // The static flag is set before the database write, so StorageHelper.updateDirectly holds
        // the new choice even if the write below throws.
        StorageHelper.updateDirectly = updateDirectly;
        // Runs a synchronous transaction on the calling thread with its own Realm instance, which
        // is closed at the end. The first UserInfoBean row must already exist, because findFirst
        // returns null otherwise.
        Realm realm = Realm.getDefaultInstance();
        UserInfoBean userInfoBean = realm.where(UserInfoBean.class).findFirst();
        realm.beginTransaction();
        userInfoBean.setUpdateDirectly(updateDirectly);
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void cancelDBTask() {

    }
}
