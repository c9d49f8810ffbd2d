/*
 * Drives a map screen. It requests runtime permissions, starts and stops location updates through
 * a LocationClient, fetches nearby oil stations for a location, and hands navigation off to an
 * installed map app or that app's web page. The view supplies the Context and Activity, and
 * MapModel does the location setup and the station query. Results come back asynchronously through
 * the listener methods this class implements. Location and station callbacks drop their result
 * once detachView has cleared the view. handleLocation registers for fixes, and stopLocation
 * undoes that registration.
 */
package com.telbelix.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.telbelix.callback.OnGetOilStationListener;
import com.telbelix.contrac.IMapContract;
import com.telbelix.model.MapModel;
import com.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapPresenter implements IMapContract.IMapPresenter<IMapContract.IMapView>, OnGetOilStationListener, BDLocationListener, PermissionUtils.PermissionGrant {
    IMapContract.IMapView view;
    MapModel model;
    LocationClient client;
    String TAG = "MainPagePresenter";

    public MapPresenter(IMapContract.IMapView view) {
        attachView(view);
        model = new MapModel();
        // The view must be attached first, because the LocationClient is built from this.view's
        // Context; swapping the two lines would dereference a null view.
        client = new LocationClient(this.view.getContext());
    }

    @Override
    public void requestPerMissions(int... requestCode) {
        // Each code is requested in its own PermissionUtils call, with this presenter as the grant
        // callback. Grants come back per code through onPermissionGranted once
        // handlePermissionResult forwards the system result.
        for (int i = 0; i < requestCode.length; i++) {
            PermissionUtils.requestPermission(view.getActivity(), requestCode[i], this);
        }
    }

    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.requestPermissionsResult(view.getActivity(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Location fixes can still arrive after detachView; they are dropped rather than sent to a
        // null view.
        if (view == null) return;
        view.initLocation(bdLocation);
    }

    @Override
    public void getOilStation(JSONArray array) {
        if (view == null) return;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            // If an element lacks a field, the JSONException ends the loop. The stations parsed
            // before it are still shown, because updateList runs after the catch.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("nodename", jsonObject.getString("nodename"));
                // The distance text is cut to its first six characters before it is wrapped in the
                // label, e.g. "1.23456789" becomes "1.2345", while "0.5" stays as is.
                String distance = jsonObject.getString("distance");
                map.put("distance", "距您" + (distance.length() > 6 ? distance.substring(0, 6) : distance) + "千米");
                map.put("nodeX", jsonObject.getString("nodeX"));
                map.put("nodeY", jsonObject.getString("nodeY"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.updateList(list);
        view.hideProgress();
    }

    @Override
    public void onGetStationError() {
        if (view == null) return;
        view.hideProgress();
        view.onError();
    }

    @Override
    public void handleOilInfo(BDLocation bdLocation) {
        String Longitude = String.valueOf(bdLocation.getLongitude());//经度
        String Latitude = String.valueOf(bdLocation.getLatitude());//纬度
        // The progress shown here is hidden again by getOilStation on success or by
        // onGetStationError on failure.
        view.showProgress();
        model.getOilSationInfo(Longitude, Latitude, this);
    }

    @Override
    public void updateInfo() {

    }

    @Override
    public void handleLocation() {
        view.showProgress();
        // The listener is registered before the model starts locating, so no early fix is missed;
        // stopLocation removes this same registration.
        client.registerLocationListener(this);
        model.initLocation(client);
    }

    //停止定位
    @Override
    public void stopLocation() {
        client.unRegisterLocationListener(this);
        client.stop();
    }

    /**
     * 导航
     *
     * @param x            经度
     * @param y            纬度
     * @param chooseOption 选择的导航app
     */

    @Override
    public void startNavi(String x, String y, int chooseOption) {
        // Option 0 picks Baidu Map and option 1 picks AMap. When the chosen app isn't installed,
        // the browser opens its web page instead; any other option does nothing.
        switch (chooseOption) {
            case 0:
                if (isAvilable(view.getContext(), "com.baidu.BaiduMap")) {
                    startBaiduNav(x, y, view.getContext());
                } else {
                    Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    view.getActivity().startActivity(it); // 启动浏览器
                }
                break;
            case 1:
                if (isAvilable(view.getContext(), "com.autonavi.minimap")) {
                    startGaodeNav(x, y, view.getContext());
                } else {
                    Uri uri = Uri.parse("http://wap.amap.com/");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    view.getActivity().startActivity(it); // 启动浏览器
                }
                break;
        }
    }

    @Override
    public void attachView(IMapContract.IMapView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Both references are cleared, so the callbacks that check view for null do nothing
        // afterwards.
        view = null;
        model = null;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only logs which code was granted and changes no state; codes outside the listed ones log
        // the default message.
        switch (requestCode) {
            case 0:
                Log.d("授权结果", "CAMERA授权成功");
                break;
            case 2:
                Log.d("授权结果", "READ_PHONE_STATE授权成功");
                break;
            case 4:
                Log.d("授权结果", "ACCESS_COARSE_LOCATION授权成功");
                break;
            case 3:
                Log.d("授权结果", "ACCESS_FINE_LOCATION授权成功");
                break;
            case 5:
                Log.d("授权结果", "READ_EXTERNAL_STORAGE授权成功");
                break;
            case 1:
                Log.d("授权结果", "WRITE_EXTERNAL_STORAGE授权成功");
                break;
            case 6:
                Log.d("授权结果", "WRITE_CONTACTS授权成功");
                break;
            case 100:
                Log.d("授权结果", "MULTI_PERMISSION授权成功");
                break;
            default:
                Log.d("授权结果", "无此权限");
                break;
        }
    }

    /**
     * 百度地图导航
     *
     * @param x       经度
     * @param y       纬度
     * @param context 上下文
     */
    private void startBaiduNav(String x, String y, Context context) {
        String url = "baidumap://map/navi?location=" +y + "," + x;
        Intent i1 = new Intent();
        i1.setData(Uri.parse(url));
        // A failure to start the activity becomes a message on the view instead of propagating.
        try {
            context.startActivity(i1);
        }catch (Exception ex) {
            view.onError("打开百度地图失败,请检查是否开启权限");
        }
    }

    /**
     * 高德地图导航
     * @param x       经度
     * @param y       纬度
     * @param context 上下文
     */
    private void startGaodeNav(String x, String y, Context context) {
        String uriString = "androidamap://navi?sourceApplication=" +
                "重庆加油"
                + "&lat=" + y + "&lon=" + x + "&dev=1"
                + "&style=2";
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(uriString));
        // Pinning the package means only AMap can resolve this intent; this method is reached only
        // after isAvilable has found that package.
        intent.setPackage("com.autonavi.minimap");
        try {
            context.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
            view.onError("打开高德地图失败,请检查是否开启权限");
        }
    }

    /**
     * 判断手机内是否安装地图软件
     *
     * @param context     上下文
     * @param packageName 检查的目标包名
     */
    private boolean isAvilable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flags 0 asks for basic package info. The result is true only if an installed package
        // name equals packageName exactly, and false when the list is null.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有true，没有false
    }
}
