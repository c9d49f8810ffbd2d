/*
 * Shows a Baidu map of the user's position and a list of nearby stations, and offers navigation to
 * a chosen station. onCreate initialises the SDK and builds the views. The first window focus
 * registers a map-loaded callback, which checks the three runtime permissions and then asks the
 * presenter to locate. Location results arrive in initLocation: the first usable fix recentres the
 * map and requests station data, which comes back through updateList as rows and markers. A tapped
 * row opens a dialog that passes the station's coordinates and the chosen app index to the
 * presenter. The flag isFirst gates which fix triggers a reload, and positionList ties list
 * positions back to station data.
 */
package com.telbelix.view.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IMapContract;
import com.telbelix.presenter.MapPresenter;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapActivity extends Activity implements IMapContract.IMapView {

    TypefaceTextView btn_mapBack, text_position;
    Button btn_showStationList;

    ListView listView;

    MapView mapView;
    BaiduMap baiduMap;

    RelativeLayout relative_map;
    LinearLayout linear_oilstation;

    IMapContract.IMapPresenter presenter;

    LoadingPopWindow window;

    /**
     * The order matters: indexes 0 to 2 are checked one by one, and grantResults uses the same
     * order when each missing permission is mapped to a hint.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
            .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * When true, the next successful fix recentres the map and loads stations. Tapping
     * text_position sets it back to true.
     */
    boolean isFirst = true;
    /**
     * Records whether the station panel is expanded, so each tap of btn_showStationList switches
     * to the other height.
     */
    boolean isExpand = false;
    /**
     * Makes sure the map-loaded callback is registered only on the first focus gain, not each time
     * the window regains focus.
     */
    boolean isFirstInit = true;
    /**
     * Collapsed panel height, measured after layout. It stays 0 until the posted runnable has run.
     */
    private int height;

    /**
     * The same list object handed to the adapter, so a list position indexes straight into it.
     */
    List<Map<String, String>> positionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());//提前调用百度SDK初始化，放在加载布局前面
        setContentView(R.layout.baidumap_map);
        initView();
    }

    private void initView() {
        presenter = new MapPresenter(this);
        window = new LoadingPopWindow(this);
        relative_map = (RelativeLayout) findViewById(R.id.relative_map);
        mapView = (MapView) findViewById(R.id.map_baidumap);
        listView = (ListView) findViewById(R.id.list_position);
        text_position = (TypefaceTextView) findViewById(R.id.text_position);
        btn_mapBack = (TypefaceTextView) findViewById(R.id.btn_mapBack);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        linear_oilstation = (LinearLayout) findViewById(R.id.linear_oilstation);
        btn_showStationList = (Button) findViewById(R.id.btn_showStationList);
        // The three views share one listener class, and onClick tells them apart by view id.
        btn_mapBack.setOnClickListener(new MyClickListener());
        text_position.setOnClickListener(new MyClickListener());
        btn_showStationList.setOnClickListener(new MyClickListener());

        // post runs after the layout pass. Reading getHeight directly in initView would return 0
        // because nothing has been measured yet.
        linear_oilstation.post(new Runnable() {
            @Override
            public void run() { //获取油站列表布局的高度
                height = linear_oilstation.getHeight();
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isFirstInit)//只初始化一次
        {
            isFirstInit = false;
            baiduMap.setOnMapLoadedCallback(() -> initPresenter()); //地图加载完成后再开始定位
        }
    }

    private void initPresenter() {
        // All three permissions are required. If any one is missing, all three are requested with
        // code 300, and onRequestPermissionsResult handles the answer.
        if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED)
            presenter.handleLocation();
        else {

            // Below API 23 there is no runtime request, so nothing more happens when a check
            // fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions, 300);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onBackPressed() {
        if (window == null || !window.isExist()) { //当加载窗包存在时，后退键不起作用
            // Location updates are stopped before finishing. The loading popup blocks this path
            // until it is gone.
            presenter.stopLocation();
            finish();
        }
    }

    @Override
    public void showProgress() {
        relative_map.setEnabled(false); //加载时禁用布局
        window.show(relative_map);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_map.setEnabled(true);
    }

    /**
     * 获取油站数据失败时清空列表并提示
     */

    @Override
    public void onError() {
        // A null adapter empties the list rows. Existing markers on the map are left in place.
        listView.setAdapter(null);
        Toast.makeText(getContext(), "获取油站数据失败,请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示指定的错误信息
     */

    @Override
    public void onError(String info) {
        Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新列表消息
     */
    @Override
    public void updateList(List data) {

        // Null or empty data changes nothing, so the previous list and markers stay.
        if (data != null && data.size() > 0) {
            baiduMap.clear();  //清除地图上的所有覆盖物
            positionList = data;
            // The keys pair up with the view ids in order: nodename goes to text_oilstation and
            // distance goes to text_oildistance.
            String[] lable = new String[]{"nodename", "distance"};
            SimpleAdapter adapter = new SimpleAdapter(getContext(), data, R.layout.list_oilinfo_item, lable, new int[]{R.id.text_oilstation, R.id.text_oildistance});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new MyClickListener());
            // Markers are added only after clear, so each update shows only the current stations.
            addMarker(data);
        }
    }

    /**
     * 添加覆盖物
     */
    private void addMarker(List data) {

        // Each entry must hold nodeX and nodeY as decimal strings. A missing key makes parseDouble
        // throw NullPointerException, and a malformed value makes it throw NumberFormatException.
        for (int n = 0; n < data.size(); n++) {

            Map<String, String> map = (Map<String, String>) data.get(n);
            // LatLng takes latitude first, so nodeY comes before nodeX. For example, nodeX
            // "106.55" and nodeY "29.56" give LatLng(29.56, 106.55).
            LatLng latLng = new LatLng(Double.parseDouble(map.get("nodeY")), Double.parseDouble(map.get("nodeX")));
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
            OverlayOptions options = new MarkerOptions().position(latLng).icon(descriptor);
            baiduMap.addOverlay(options);
        }
    }

    /**
     * 定位时的回调方法
     */
    @Override
    public void initLocation(BDLocation location) {
        // The location layer is switched on for every result, including failed ones.
        baiduMap.setMyLocationEnabled(true);//打开定位图层
        // This chain only logs the result type. The branch further down decides what happens next.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            Log.d("baiduMap", "GpsLocation");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
            Log.d("baiduMap", "NetWorkLocation");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            Log.d("baiduMap", "OffLineLocation");
        } else if (location.getLocType() == BDLocation.TypeServerError) {// 服务端网络定位失败
            Log.d("baiduMap", "ServerError");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {// 网络异常导致定位失败
            Log.d("baiduMap", "NetWorkException");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {// 无法获取有效定位依据导致定位失败
            Log.d("baiduMap", "CriteriaException");
        }


        // Built before the branch, so the location dot is updated whatever the outcome. The
        // direction is fixed at 0.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();

        // Only the first fix with a position after start, or after tapping text_position,
        // recentres the map and loads stations. Later fixes only move the location dot.
        if (isFirst && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeCacheLocation)) {
            // newLatLng changes only the map centre and keeps the current zoom.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));//将地图移动到当前位置
            baiduMap.animateMapStatus(update);
            // The flag is cleared before stations are requested, so later fixes never trigger
            // another load.
            isFirst = false;
            presenter.handleOilInfo(location);//获取定位周围的油站数据
        } else if (isFirst && window.isExist()) {
            // A failed first fix loads no stations; the loading popup goes so Back works again.
            hideProgress();
            onError();
        }
        baiduMap.setMyLocationData(locData);
        // NORMAL mode leaves the camera alone, true enables the direction display, and null keeps
        // the SDK's default location icon.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);//设置定位的模式
        baiduMap.setMyLocationConfiguration(configuration);
    }

    /**
     * 关于获取到权限的处理方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Fewer than three results, such as an empty array from an interrupted request, are
        // ignored.
        if (grantResults.length < 3) return;
        // Location starts only when the request code is 300 and all three permissions are granted.
        // Any other case shows the settings prompt.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && requestCode == 300) {
            presenter.handleLocation();
        } else {
            // A granted permission passes an empty string, which openSettingAction leaves out of
            // the message.
            openSettingAction(grantResults[0] == PackageManager.PERMISSION_GRANTED ? "" : getString(R.string.permission_access_coarse_location_hint), grantResults[1] == PackageManager.PERMISSION_GRANTED ? "" : getString(R.string.permission_write_external_hint), grantResults[2] == PackageManager.PERMISSION_GRANTED ? "" : getString(R.string.permission_read_phone_hint));
        }
    }

    /**
     * 提示开启权限的对话框
     */
    private void openSettingAction(String... hints) {
        String string = "";

        for (String hint : hints) {
            // Each non-empty hint is followed by the separator "、".
            if (!hint.equals("")) string += hint + "、";
        }
        // This drops the trailing separator. For example, "A、B、" becomes "A、B".
        string = string.subSequence(0, string.length() - 1) + "";

        new AlertDialog.Builder(this).setMessage("当前无" + string + ",请先开启权限").setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI opens this app's own details page in system settings.
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    protected void onDestroy() { //释放窗包资源时，先判断是否存在，再释放

        // The popup is hidden and released only while it still exists. The field is then nulled so
        // it is not released twice.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        // The location layer is turned off while baiduMap is still usable, then the MapView is
        // destroyed. After that the references are cleared.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy(); //在activity执行onDestroy时执行mMapView. onDestroy ()，实现地图生命周期管理
        baiduMap = null;
        mapView = null;
        // The presenter is detached before its reference is dropped, so it no longer holds this
        // view.
        presenter.detachView(); //解除Presenter与Activity的联系
        presenter = null;
        System.gc(); //请求垃圾回收
        super.onDestroy();
    }

    /**
     * 定义监听器
     */

    class MyClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_mapBack:
                    presenter.stopLocation();
                    getActivity().finish();
                    break;

                case R.id.text_position:
                    // Resetting isFirst makes the next successful fix recentre the map and reload
                    // stations. The permission check below mirrors initPresenter.
                    isFirst = true;
                    if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED)
                        presenter.handleLocation();
                    else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(permissions, 300);
                    }

                    break;

                case R.id.btn_showStationList:

                    // The panel switches between height and 2 * height. With height 300, expanding
                    // passes 300 and 600, and collapsing passes 600 and 300, each with 600.
                    if (!isExpand) {
                        btn_showStationList.setText(getString(R.string.baidumap_btn_list_hide));//动画效果
                        AnimationUtils.animHeightToView(linear_oilstation, height, height * 2, true, 600);
                        isExpand = true;
                    } else {
                        btn_showStationList.setText(getResources().getString(R.string.baidumap_btn_list));
                        AnimationUtils.animHeightToView(linear_oilstation, 2 * height, height, true, 600);
                        isExpand = false;
                    }
                    break;

            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes positionList directly, because the adapter was built from that same
            // list.
            showSelectDialog(positionList.get(position));
        }

        private void showSelectDialog(Map<String, String> map) {

            ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
            // The order of the menu items sets the index passed to startNavi: the first item gives
            // 0 and the second gives 1.
            mMenuItems.add(new DialogMenuItem("使用百度地图导航", R.drawable.baidumap));
            mMenuItems.add(new DialogMenuItem("使用高德地图导航", R.drawable.gaodemap));

            NormalListDialog dialog = new NormalListDialog(getContext(), mMenuItems);
            dialog.title("请选择导航地图")
                    .showAnim(new BounceEnter()).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Only two items exist, so any other position does nothing and leaves the
                    // dialog open.
                    switch (position) {

                        case 0:
                            // The station's coordinates go to the presenter as strings, longitude
                            // (nodeX) first and latitude (nodeY) second.
                            presenter.startNavi(map.get("nodeX"), map.get("nodeY"), 0);
                            dialog.dismiss();
                            break;

                        case 1:
                            presenter.startNavi(map.get("nodeX"), map.get("nodeY"), 1);
                            dialog.dismiss();
                            break;
                    }

                }
            });

        }
    }

    /**
     * 实现View中的抽象方法
     */

    @Override
    public Activity getActivity() {
        // The activity serves as both the Activity and the Context the presenter asks for.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * These view callbacks do nothing on this screen.
     */
    @Override
    public void initList() {

    }

    @Override
    public void fromPage() {

    }

    @Override
    public void toPage() {

    }

    @Override
    public void startNavi() {

    }
}
