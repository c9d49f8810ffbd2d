/*
 * Shows the details of one fuel station passed in through the launching Intent, draws the device's
 * live location and a station marker on an embedded map, and hands navigation off to an installed
 * map app. initView reads the extras, fills the text views and calls initBaiDuMap. That method
 * wires the map, offers the GPS settings prompt and, after a permission check on Android M and
 * later, calls initLocation to start a repeating location client. onReceiveLocation keeps the
 * latest coordinates, address and city in fields that the re-center, navigation and dialing
 * actions in onClickEvent read later. The lifecycle overrides forward to the map view and stop the
 * client.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.blankj.utilcode.util.AppUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.bean.OilPriceInfo;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.GPSUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MapAppInstallUtils;
import com.mellavan.mssclient.utils.OpenLocalMapUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 无感加油的油站详情页面
 */
public class NearbyOilStationDetailActivity extends MyBaseActivity implements BDLocationListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    /**
     * Request code for the location permission request in showContacts; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int BAIDU_READ_PHONE_STATE = 2;
    /**
     * Filled only by onReceiveLocation and null until the first accepted fix; both are passed to
     * openBaiduMap as the route origin's address and city.
     */
    private String mCity,mCurrentAddress;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mClient;
    /**
     * Stays true until the first accepted location fix, so the centering animation and
     * addMapMarker run once per activity instance.
     */
    private boolean isFirstLocated=true;
    private Button btn_naivation, btn_go_addoil,btn_contact_store;
    /**
     * Start as the caller's coordinates from the Intent, 0.0 if the extra is absent, and are
     * overwritten by every accepted fix; they serve as the re-center target and the navigation
     * origin.
     */
    private double mLatitude, mLongtitude;
    private TextView tv_oilstation_name, tv_oilstation_address, tv_distance_message,tv_distance,tv_business_hours;
    /**
     * Parcelable extra that may be null; initView checks it only before filling the text views.
     */
    private NearbyStationInfo nearbyStationInfo;
    private NestedScrollView nested_scrollview;
    private RecyclerView rv_oiltype_price;
    /**
     * Assigned in checkMapApplication; mapNavi and showNavigationDialog read it, so they must only
     * run after that call.
     */
    private List<String> mapApplications;

    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initView and initBaiDuMap, or those
        // lookups return null.
        return R.layout.activity_nearby_oil_station_detail;
    }

    @Override
    public void initView() {
        // Keys must match the ones the launching screen uses; a missing double extra falls back to
        // 0.0, which stays in use until the first fix arrives.
        mLatitude = getIntent().getDoubleExtra("mLatitude", 0);
        mLongtitude = getIntent().getDoubleExtra("mLongtitude", 0);
        nearbyStationInfo = getIntent().getParcelableExtra("nearbyStationInfo");
        setTitleName("油站详情");
        tv_oilstation_name = findViewById(R.id.tv_oilstation_name);
        tv_distance_message = findViewById(R.id.tv_distance_message);
        tv_oilstation_address = findViewById(R.id.tv_oilstation_address);
        tv_distance=findViewById(R.id.tv_distance);
        btn_naivation = findViewById(R.id.btn_naivation);
        btn_go_addoil = findViewById(R.id.btn_go_addoil);
        btn_contact_store=findViewById(R.id.btn_contact_store);
        nested_scrollview=findViewById(R.id.nested_scrollview);
        tv_business_hours=findViewById(R.id.tv_business_hours);
        btn_contact_store=findViewById(R.id.btn_contact_store);
        ImageView iv_location = findViewById(R.id.iv_location);
        rv_oiltype_price=findViewById(R.id.rv_oiltype_price);
        // Oil prices scroll sideways in a single row.
        rv_oiltype_price.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        tv_distance_message.setText("*可行驶至油站进行加油");
        tv_distance_message.setTextColor(0xffdc2828);
        // These four ids are the ones onClickEvent branches on.
        iv_location.setOnClickListener(this);
        btn_naivation.setOnClickListener(this);
        btn_go_addoil.setOnClickListener(this);
        btn_contact_store.setOnClickListener(this);
        if (nearbyStationInfo != null) {
            tv_oilstation_name.setText(nearbyStationInfo.getShortname());
            tv_oilstation_address.setText(nearbyStationInfo.getAddress());
            tv_distance.setText(nearbyStationInfo.getDistance());
            // TextUtils.isEmpty treats both null and "" as empty, so either case shows the
            // fallback text.
            if (!TextUtils.isEmpty(nearbyStationInfo.getHours())){
                tv_business_hours.setText(nearbyStationInfo.getHours());
            }else {
                tv_business_hours.setText("未获取到营业时间");
            }
        }
        // Runs after nested_scrollview is bound because the map touch listener set up there uses
        // it.
        initBaiDuMap();
    }
    /**
     * Configures the map view and then starts the location chain: the GPS prompt first, then
     * either the permission check or a direct start.
     */
    private void initBaiDuMap() {
        // 获取地图控件引用
        mMapView = findViewById(R.id.bmapView);
        //隐藏缩放控件和比例尺
        mMapView.showZoomControls(false);
        // The map is fixed at zoom 15 and starts with the location layer on, so the blue dot
        // appears as soon as onReceiveLocation supplies data.
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //设置地图显示级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // The map sits inside a NestedScrollView. Every touch action except ACTION_UP asks the
        // scroll view not to intercept, so a drag pans the map instead of scrolling the page;
        // lifting the finger gives control back.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction()== MotionEvent.ACTION_UP){
                    nested_scrollview.requestDisallowInterceptTouchEvent(false);
                }else {
                    nested_scrollview.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        // The GPS dialog does not block: location startup continues below whatever the user
        // chooses.
        initGPS();
        // Runtime permissions exist only from M onward; on older versions location permission is
        // granted at install, so the client starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            initLocation();
        }
    }
   /**
    * Shows the dialog only when GPSUtil reports GPS is off. The positive button opens the system
    * location settings with request code 0, and the negative button only dismisses.
    */
   private void initGPS(){
        LocationManager locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
       if (!GPSUtil.isOPen(getApplicationContext())){
           AlertDialog.Builder builder=new AlertDialog.Builder(this);
           builder.setTitle("请打开GPS连接").setMessage("为获取附近加油站，请先打开GPS").setPositiveButton("设置", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                   Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                   startActivityForResult(intent,0);
               }
           }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                   dialogInterface.dismiss();
               }
           });
           builder.show();
       }
   }
    /**
     * Requires both the coarse and the fine location permission; if either is missing it shows a
     * toast and requests both together, and the outcome arrives in onRequestPermissionsResult.
     */
    public void showContacts(){
        if (ContextCompat.checkSelfPermission(NearbyOilStationDetailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(NearbyOilStationDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(NearbyOilStationDetailActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, BAIDU_READ_PHONE_STATE);
        }else{
            /**有权限，直接初始化定位*/
            initLocation();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early for a different request code, when a client already exists so a second
        // LocationClient is never created and registered, or for an empty result array, which
        // Android delivers when the request is interrupted.
        if (requestCode != BAIDU_READ_PHONE_STATE || mClient != null || grantResults.length == 0) {
            return;
        }
        // Every requested permission must be granted; a single denial leaves mClient null, so no
        // location arrives and the map keeps the Intent coordinates.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        initLocation();
    }
    /**
     * Builds the client options, registers this activity as the listener and starts the client; it
     * is reached from showContacts, from the permission callback, or directly below M.
     */
    private void initLocation() {
        mClient = new LocationClient(getApplicationContext());
        //设置定位条件
        LocationClientOption option = new LocationClientOption();
        //  Hight_Accuracy 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in bd09ll, the same system the station coordinates are treated as
        // when the navigation methods convert them.
        option.setCoorType("bd09ll");// 设置坐标系
        //可选，设置发起定位请求的间隔，int类型，单位为ms
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向结果
        option.setLocationNotify(true);// 可选，设置是否在GPS有效时按频率输出GPS结果
        option.setIgnoreKillProcess(true);// 可选，设置是否在stop的时候不杀死定位进程
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);// 可选，设置是否需要POI结果
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);// 可选，设置是否开启Gps定位
        option.setIsNeedAltitude(false);// 可选，设置定位时是否需要海拔信息
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000, 1, 1);// 设置自动回调定位结果的时间间隔、距离阈值和灵敏度
        // Options are applied before start so the first request already uses them.
        mClient.setLocOption(option);
        //注册定位监听接口
        mClient.registerLocationListener(this);
        mClient.start();

    }
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only these four result types carry usable coordinates; any other type, including a
        // server error, leaves the stored location and address unchanged.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation//GPS定位结果
                ||bdLocation.getLocType() == BDLocation.TypeNetWorkLocation//网络定位结果
                ||bdLocation.getLocType() == BDLocation.TypeOffLineLocation//离线定位结果
                ||bdLocation.getLocType() == BDLocation.TypeCacheLocation) {//缓存定位结果
            // 构造定位数据
            MyLocationData locData = null;
            locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).
                    longitude(bdLocation.getLongitude()).build();
            // Overwritten on every accepted fix, so re-centering and navigation always use the
            // latest position rather than the first one.
            mLatitude=bdLocation.getLatitude();
            mLongtitude=bdLocation.getLongitude();
            mCurrentAddress = bdLocation.getAddrStr(); //获取详细地址信息
            mCurrentAddress=bdLocation.getAddrStr();
            mCity = bdLocation.getCity();
            LogUtil.getInstance().e("WashCarMapActivity","定位latitude:"+mLatitude);
            LogUtil.getInstance().e("WashCarMapActivity","定位longitude:"+mLongtitude);
            // Moves the location dot; this happens on every accepted fix, not only the first.
            mBaiduMap.setMyLocationData(locData);
            //定位到当前位置
            if(isFirstLocated){
                //将此点设置到地图中间
                LatLng latLng=new LatLng(mLatitude,mLongtitude);
                //以动画的方式定位我的位置
                LatLng ll = new LatLng(mLatitude,mLongtitude);
                // With fixes every 3 s, the first fix centers the map and adds the marker; the
                // fixes that follow only update the dot and the stored fields.
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(ll)
                        .build());
                isFirstLocated = false;
                mBaiduMap.animateMapStatus(msu);
                addMapMarker();
            }
        } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
        }
    }
    /**
     * clear removes every overlay before the station marker is added. The station position is read
     * from nearbyStationInfo. A background thread then waits 500 ms and animates to bounds that
     * hold both the station and the user.
     */
    private void addMapMarker() {
        mBaiduMap.clear();
        LatLng stationLatLng=new LatLng(nearbyStationInfo.getLatitude(),nearbyStationInfo.getLongitude());
        //构建MarkerOption，用于在地图上添加一个图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ew_icon_oilstation_address);
        OverlayOptions option = new MarkerOptions().position(stationLatLng)
                .zIndex(0)
                .title("加油站")
                .icon(bitmap);
        Marker marker = mBaiduMap.addOverlay(option);
        // Captured once here, so fixes that arrive during the 500 ms wait do not change the bounds
        // being fitted.
        final LatLng myLatLng=new LatLng(mLatitude,mLongtitude);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fit is issued 500 ms after the centering animation from onReceiveLocation
                // was started and replaces it.
                SystemClock.sleep(500);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                //存放所有点的经纬度
                builder.include(stationLatLng);
                builder.include(myLatLng);
                //拿到bounds
                LatLngBounds bounds = builder.build();
                // 让油站和当前位置都显示在地图范围内
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds,
                        mMapView.getWidth()-200,mMapView.getHeight()-200);
                mBaiduMap.animateMapStatus(update);
            }
        }).start();
    }
    /**
     * Empty: all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        // requestLocation only triggers a new fix, which lands later in onReceiveLocation; the
        // animation below uses the coordinates already stored, which are the Intent values until
        // the first fix.
        if (view.getId() == R.id.iv_location) {
            if (mClient != null) {
                mClient.requestLocation();
            }
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(mLatitude, mLongtitude));
            mBaiduMap.animateMapStatus(u);
        } else if (view.getId() == R.id.btn_naivation) {
            // Only the station is checked before navigating; the origin fields may still hold the
            // Intent values and a null address.
            if (nearbyStationInfo == null) {
                Toast.makeText(NearbyOilStationDetailActivity.this, "没有获取到当前定位，请重新进入界面", Toast.LENGTH_SHORT).show();
                return;
            }
            checkMapApplication();

        } else if (view.getId() == R.id.btn_go_addoil) {
            // The station is handed over through the default EventBus instead of the Intent. A
            // plain post reaches only the subscribers registered at that moment, and the next
            // activity is started after it.
            EventBus.getDefault().post(nearbyStationInfo);
            startActivity(new Intent(NearbyOilStationDetailActivity.this, ArriveStationAddOilActivity.class));
        }else if (view.getId() == R.id.btn_contact_store) {
            callPhone(nearbyStationInfo.getPhone());
        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call itself. A null
     * number is concatenated as the text "null".
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * An empty list stops here with a toast; otherwise the list stays in the field for mapNavi and
     * the chooser dialog.
     */
    private void checkMapApplication() {
        mapApplications= MapAppInstallUtils.getInstance(getApplicationContext()).getMapApplications();
        if (mapApplications.size()==0){
            Toast.makeText(this, "未检测到手机中安装地图应用，无法进行导航", Toast.LENGTH_SHORT).show();
            return;
        }
        mapNavi();
    }
    /**
     * With exactly one app installed, its package name selects the launcher directly, and a single
     * package that matches none of the three does nothing. With two or more, the user picks from a
     * dialog.
     */
    private void mapNavi() {
        if (mapApplications.size()==1){
            if (mapApplications.get(0).equals("com.baidu.BaiduMap")){
                baiDuMapNavi();
            }else  if (mapApplications.get(0).equals("com.autonavi.minimap")){
                gaoDeMapNavi();
            }else if (mapApplications.get(0).equals("com.tencent.map")){
                tencentMapNavi();
            }
        }else {
            showNavigationDialog();
        }
    }
    /**
     * The origin is the last stored fix with its address and city, both of which may be null
     * before a fix; the destination is the station's coordinates and short name.
     */
    private void baiDuMapNavi() {
        openBaiduMap(mLatitude,mLongtitude,mCurrentAddress,nearbyStationInfo.getLatitude(),nearbyStationInfo.getLongitude(),nearbyStationInfo.getShortname(),mCity);
    }
    private void gaoDeMapNavi() {
        openGaoDeMap();
    }
    /**
     * Converts the station from bd09 with OpenLocalMapUtil.bd09_To_gps84 and places index 0 as lat
     * and index 1 as lon in the scheme URI. Unlike tencentMapNavi, it launches with no
     * resolveActivity check.
     */
    private void openGaoDeMap() {
        // 目的地
        double[] back_lat_lon = OpenLocalMapUtil.bd09_To_gps84(nearbyStationInfo.getLatitude(), nearbyStationInfo.getLongitude());
        Intent loction_intent = new Intent();
        loction_intent.setAction(Intent.ACTION_VIEW);
        loction_intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 将功能Scheme以URI的方式传入data
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=" + back_lat_lon[0] + "&lon=" + back_lat_lon[1] + "&dev=1&style=2");
        loction_intent.setData(uri);
        startActivity(loction_intent);
    }
    /**
     * OpenLocalMapUtil builds the URI string, and Intent.parseUri with flags 0 turns it into an
     * Intent. Any exception, whether a parse error or no matching activity, is printed and
     * swallowed, so the user sees nothing.
     */
    private void openBaiduMap(double saddr_lat,double saddr_lon,String saddr,double daddr_lat,double daddr_lon,String daddr,String city) {
        try {
            Intent intent = Intent.parseUri(OpenLocalMapUtil.getBaiduMapUri(String.valueOf(saddr_lat),String.valueOf(saddr_lon),saddr,
                    String.valueOf(daddr_lat),String.valueOf(daddr_lon),daddr,city,""), 0);
            startActivity(intent); //启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts the station with bdToGaoDe and checks that some activity can handle the URI before
     * launching; otherwise it shows a toast.
     */
    private void tencentMapNavi() {
        double[] back_lat_lon = OpenLocalMapUtil.bdToGaoDe(nearbyStationInfo.getLatitude(), nearbyStationInfo.getLongitude());
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord="+back_lat_lon[0]+","+back_lat_lon[1]));
        if(intent.resolveActivity(getPackageManager()) != null){//可以接收地图意图
            startActivity(intent);
        }else{
            Toast.makeText(this, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 显示导航选择Dialog
     */
    private void showNavigationDialog() {
        // Each button is made visible only when its package is in mapApplications. The shared
        // click listener dispatches by button id and dismisses the dialog after any click inside
        // it.
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(NearbyOilStationDetailActivity.this);
        View dialog_view = View.inflate(NearbyOilStationDetailActivity.this, R.layout.dialog_ew_navigation, null);
        TextView tv_appname=dialog_view.findViewById(R.id.tv_appname);
        Button btn_baidu_map = (Button) dialog_view.findViewById(R.id.btn_baidu_map);
        Button btn_gaode_map = (Button) dialog_view.findViewById(R.id.btn_gaode_map);
        Button btn_tencent_map = (Button) dialog_view.findViewById(R.id.btn_tencent_map);
        tv_appname.setText("驾车至加油站后别忘了回到“"+ AppUtils.getAppName()+"”设置加油信息哦～");
        if (mapApplications.contains("com.baidu.BaiduMap")) {
            btn_baidu_map.setVisibility(View.VISIBLE);
        }
        if (mapApplications.contains("com.autonavi.minimap")) {
            btn_gaode_map.setVisibility(View.VISIBLE);
        }
        if (mapApplications.contains("com.tencent.map")) {
            btn_tencent_map.setVisibility(View.VISIBLE);
        }
        dialogPlusBuilder
                .setContentHolder(new ViewHolder(dialog_view))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 20, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_baidu_map) {
                            baiDuMapNavi();
                        } else if (view.getId() == R.id.btn_gaode_map) {
                            gaoDeMapNavi();
                        } else if (view.getId() == R.id.btn_tencent_map) {
                            tencentMapNavi();
                        }
                        dialog.dismiss();
                    }
                });
        //延迟500ms后在主线程弹出对话框
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogPlusBuilder.create().show();
                    }
                });
            }
        }).start();
    }
    /**
     * These map callbacks are registered in initBaiDuMap but do no work of their own.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }
    /**
     * The map view must receive the activity's pause, resume and destroy calls so it can suspend
     * and release its rendering.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    /**
     * Turns off the location layer, then unregisters and stops the client only if it was created,
     * since mClient stays null when permission was denied, and finally destroys the map view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭定位监听
        mBaiduMap.setMyLocationEnabled(false);
        if (mClient != null) {
            mClient.unRegisterLocationListener(this);
            mClient.stop();
        }
        mMapView.onDestroy();
    }
    /**
     * 油品价格列表的适配器
     */
    class MyRecyclerViewAdapger extends RecyclerView.Adapter<MyViewHolder> {
        private Context mContext;
        private List<OilPriceInfo.DataBean> mData;

        /**
         * Keeps the caller's list reference as given, so later changes to that list show up after
         * the adapter is notified.
         */
        public MyRecyclerViewAdapger(Context context, List<OilPriceInfo.DataBean> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_oilsatation_price_layout, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            OilPriceInfo.DataBean info = mData.get(position);
            double tot_price=info.getPrice();
            String name=info.getOilName();
            holder.tv_oil_type.setText(name);
            // The double is concatenated with Java's default formatting: a price of 7.5 shows as
            // ¥7.5/L, and 8 shows as ¥8.0/L.
            holder.btn_oil_price1.setText("¥"+tot_price+"/L");
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Caches the two views of a price row so onBindViewHolder does not look them up again on each
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_oil_type;
        private Button btn_oil_price1;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_oil_type = itemView.findViewById(R.id.tv_oil_type);
            btn_oil_price1=itemView.findViewById(R.id.btn_oil_price1);
        }
    }
}
