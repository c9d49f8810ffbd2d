/*
 * Gives the map screen the oil stations near a coordinate, using the backend's generic getData
 * service, and configures and starts a location client. The station query reports through
 * OnGetOilStationListener, while initLocation returns once the client has been started with its
 * options.
 */
package com.telbelix.model;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.MapBean;
import com.telbelix.callback.OnGetOilStationListener;
import com.telbelix.contrac.IMapContract;

import org.json.JSONArray;
import org.json.JSONException;

import static com.utils.HttpType.HttpUrl.HttpUrl;
import static com.utils.HttpType.mediaType;

public class MapModel implements IMapContract.IMapModel {
    static final String TAG = "BaiduMap";

    /**
     * 查询油站信息
     */
    @Override
    public void getOilSationInfo(String x, String y, final OnGetOilStationListener listener) {
        // Same getData endpoint that MePageMdel.queryUserInfo posts to; serviceName picks the
        // service.
        final String url = HttpUrl + "/csp_rest/restful/getData";
        MapBean mapBean = new MapBean();
        mapBean.setSessionNo("YOUR_SESSION_NO");
        mapBean.setServiceName("queryNodeInforDetailAppService");
        // Parameters form a backtick-separated key/value string: x "1.5" and y "2.5" give
        // "x`1.5`y`2.5`c`10".
        mapBean.setParamMap("x`" + x + "`y`" + y + "`c`10");
        OkGo.<String>post(url).upString(new Gson().toJson(mapBean), mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                // A body of six characters or fewer and a body that is not a JSON array both end
                // in onGetStationError; a valid array is passed on without reading its elements.
                if (result.length() > 6) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        listener.getOilStation(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetStationError();
                    }
                } else {
                    listener.onGetStationError();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetStationError();
            }
        });
    }

    @Override
    public void initLocation(LocationClient client) {
        // The options are applied with setLocOption before start, so the client's first request
        // already uses them.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        client.setLocOption(option);
        client.start();
    }
}
