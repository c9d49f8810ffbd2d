/*
 * Shows a map and a list of fuel stations near the user, and opens a station screen when a row or
 * marker is tapped. The starting position comes from intent extras. If both coordinates are
 * non-zero, initData requests stations right away; otherwise the first accepted fix from the
 * location client centers the map and makes that request. isFirstLocated makes sure only one of
 * these paths sends the initial request. The filtered response is kept in tempList, which feeds
 * the list adapter and the map markers, and marker z-indexes and row positions index back into it.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.NearbyAddoilStationAdapter;
import com.mellavan.mssclient.bean.FindStnInfoNewResult;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DistanceCalculationUtils;
import com.mellavan.mssclient.utils.GPSUtil;
import com.mellavan.mssclient.utils.GPS_Interface;
import com.mellavan.mssclient.utils.GPS_Presenter;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.StringReplaceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/*********************************************************
 ** @Des: 附近的加油站的页面
 *********************************************************/
public class NearbyOilStationActivity extends MyBaseActivity implements BDLocationListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, GPS_Interface {

    /**
     * Request code passed to requestPermissions in showContacts and matched in
     * onRequestPermissionsResult; it only has to agree between those two places.
     */
    private static final int BAIDU_READ_PHONE_STATE = 2;

    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Current position in the location client's coordinate type; starts from the intent extras (0
     * when absent) and is overwritten by every accepted fix.
     */
    private double mLongtitude, mLatitude;
    /**
     * Shared guard between initData and onReceiveLocation: whichever sees it true first clears it,
     * so the initial station request is sent once.
     */
    private boolean isFirstLocated = true;
    private BitmapDescriptor addressIcon = null;
    private RecyclerView recyclerview;
    private NestedScrollView nested_scrollview;
    /**
     * Baseline zoom captured on the first finished map status change; later zoom levels are
     * compared against it to decide label visibility.
     */
    private float mZoom;
    /**
     * Offscreen marker layout rendered into a bitmap once per station; nameView inside it is
     * rewritten before each rendering.
     */
    private View markerView;
    /**
     * Whether marker bitmaps include the station name; flipped in onMapStatusChangeFinish and read
     * by addMapMarker.
     */
    private boolean isShowMarkerName = true;
    private NearbyAddoilStationAdapter nearbyAddoilStationAdapter;
    /**
     * True until the first finished map status change has recorded mZoom.
     */
    private boolean isFirst = true;
    private TextView nameView;
    private TextView tv_nearby_station_no;
    /**
     * Stays null until initLocation runs, which happens only with location permission, so every
     * use checks for null.
     */
    private LocationClient mClient;
    private LinearLayout llo_open_loaction;
    private LinearLayout llo_search_station;
    private Button btn_open_location;
    private GPS_Presenter gps_presenter;
    /**
     * Stations kept from the last status-1 response, null before any. Row positions and marker
     * z-indexes are both indexes into this list.
     */
    private List<NearbyStationInfo> tempList;

    /**
     * Station type from the intent, default 0; used to choose servicetype only when EW_Constant
     * has no service type set.
     */
    private int stationtye;


    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_oil_station;
    }

    @Override
    public void initView() {
        // Extras are read before initBaiDuMap, because that call may start locating and the
        // request reads these coordinates.
        gps_presenter = new GPS_Presenter(this, this);
        mLatitude = getIntent().getDoubleExtra("mLatitude", 0);
        mLongtitude = getIntent().getDoubleExtra("mLongtitude", 0);
        stationtye = getIntent().getIntExtra("stationtype", 0);

        setTitleName("附近油站");
        addressIcon = BitmapDescriptorFactory.fromResource(R.drawable.ew_icon_oilstation_address);
        nested_scrollview = (NestedScrollView) findViewById(R.id.nested_scrollview);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ImageView imageView = findViewById(R.id.iv_location);
        imageView.setOnClickListener(this);
        tv_nearby_station_no = (TextView) findViewById(R.id.tv_nearby_station_no);
        llo_open_loaction = (LinearLayout) findViewById(R.id.llo_open_loaction);
        btn_open_location = (Button) findViewById(R.id.btn_open_location);
        llo_search_station = (LinearLayout) findViewById(R.id.llo_search_station);
        btn_open_location.setOnClickListener(this);
        llo_search_station.setOnClickListener(this);
        // Inflated with no parent so BitmapDescriptorFactory.fromView can snapshot it without it
        // being on screen.
        markerView = View.inflate(this, R.layout.ew_gasstation_map_maker, null);
        nameView = ((TextView) markerView.findViewById(R.id.maker_name));
        nameView.setDrawingCacheEnabled(true);
        initBaiDuMap();
        initRecyclerView();
    }

    /**
     * @describe：初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Turns off the list's own nested scrolling so it moves together with the enclosing
        // NestedScrollView.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        nearbyAddoilStationAdapter = new NearbyAddoilStationAdapter();
        recyclerview.setAdapter(nearbyAddoilStationAdapter);
        nearbyAddoilStationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was given this same list through setNewData, so a row position is a
                // valid index into tempList.
                NearbyStationInfo nearbyStationInfo = tempList.get(position);
                // The station goes to the next screen as an EventBus event posted before the
                // activity starts, not as an intent extra; post is the non-sticky variant.
                EventBus.getDefault().post(nearbyStationInfo);
                startActivity(new Intent(NearbyOilStationActivity.this, ArriveStationAddOilActivity.class));
            }
        });

        nearbyAddoilStationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the navigation icon in a row is handled. Row 0 behaves like a row tap; any
                // other row opens the detail screen with the station as a serializable or
                // parcelable extra.
                if (view.getId() == R.id.iv_nearby_station_navi) {
                    if (position == 0) {
                        EventBus.getDefault().post(tempList.get(position));
                        startActivity(new Intent(NearbyOilStationActivity.this, ArriveStationAddOilActivity.class));
                    } else {
                        Intent intent = new Intent(NearbyOilStationActivity.this, NearbyOilStationDetailActivity.class);
                        intent.putExtra("nearbyStationInfo", tempList.get(position));
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * @describe：初始化百度地图
     */
    private void initBaiDuMap() {
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//显示我的位置
        // Starting zoom of 15, set before any location is known.
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(zoomTo);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // While a finger is on the map (any action except ACTION_UP), the scroll view is blocked
        // from intercepting, so dragging pans the map instead of scrolling the page; lifting the
        // finger gives control back.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    nested_scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    nested_scrollview.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        // The GPS prompt is shown before, and regardless of, the permission check below.
        initGPS();
        // Runtime permissions exist from API 23. Older versions grant them at install, so locating
        // starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            initLocation();
        }
    }

    /**
     * @describe：判断是否打开了GPS
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, a dialog offers the system location settings; cancelling just dismisses
        // it, and locating still goes ahead.
        if (!GPSUtil.isOPen(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请打开GPS连接");
            builder.setMessage("为获取附近加油站，请先打开GPS");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 gets no special handling; onActivityResult only calls super.
                    startActivityForResult(intent, 0);
                }
            });
            /**
             * 取消按钮
             */
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * 真正的请求权限
     */
    public void showContacts() {
        // Both coarse and fine location must be granted to start locating; otherwise a toast is
        // shown and both are requested together.
        int lacationpermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int readlacationpermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (lacationpermission == PackageManager.PERMISSION_GRANTED && readlacationpermission == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        } else {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    BAIDU_READ_PHONE_STATE);
        }
    }

    /**
     * @describe：初始化定位相关配置
     */
    private void initLocation() {
        // Built on the application context; the listener is unregistered and the client stopped in
        // onDestroy.
        mClient = new LocationClient(getApplicationContext()); //定位用到
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes are returned as bd09ll latitude/longitude, which go into the map, the distance
        // calculation and the request (sent with dttype "bd").
        option.setCoorType("bd09ll");
        // Fixes keep arriving every 3000 ms. Each one updates the position and the my-location
        // dot, but only the first triggers a station request.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000, 1, 1);
        mClient.setLocOption(option);
        // The listener is registered before start so the first fix is delivered here.
        mClient.registerLocationListener(this); //注册监听函数
        mClient.start();
    }

    @Override
    public void initData() {
        LogUtil.getInstance().e("bugtest", "initData: =======================================");
        // A coordinate of 0 means the extra was absent; in that case the request waits for the
        // location client's first fix instead.
        if (mLatitude != 0 && mLongtitude != 0 && isFirstLocated) {
            isFirstLocated = false;
            requestNearbyOilStation();
        }
    }

    /**
     * @describe：联网请求附近的加油站的数据
     */
    private void requestNearbyOilStation() {
        // Dismissed in both onFailed and onSuccess.
        showLoaddingDialog();
        JSONObject object = new JSONObject();
        // Coordinates are sent as strings built by concatenation, e.g. 31.23 becomes "31.23".
        object.put("latitude", ("" + mLatitude));
        object.put("longitude", "" + mLongtitude);


        // A non-empty global service type takes priority: "02" sends cng, "03" sends lng, and any
        // other value sends no servicetype. Otherwise stationtye maps 1→oil, 2600→lng, 2500→cng,
        // 2700→qq, 4→clng, and any other value, including the default 0, sends none.
        if (!TextUtils.isEmpty(EW_Constant.getStnServiceType())) {

            if (EW_Constant.getStnServiceType().equals("02")) {
                object.put("servicetype", "cng");
            } else if (EW_Constant.getStnServiceType().equals("03")) {
                object.put("servicetype", "lng");
            }
        } else {


            if (stationtye == 1) {
                object.put("servicetype", "oil");
            } else if (stationtye == 2600) {
                object.put("servicetype", "lng");
            } else if (stationtye == 2500) {
                object.put("servicetype", "cng");
            } else if (stationtye == 2700) {
                object.put("servicetype", "qq");
            } else if (stationtye == 4) {
                object.put("servicetype", "clng");
            }
        }
        object.put("dttype", "bd");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_NEAR_STNINFO, object, new OkhttpManager.ResultCallback() {

            // Reused as the loop variable for every kept entry; each entry is the same object as
            // in data and is changed in place.
            private NearbyStationInfo nearbyStationInfo;

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                Log.e("bugtest", "onSuccess: " + json);
                // A null parse result leads to the generic failure toast; a status other than 1
                // shows the server's message instead.
                FindStnInfoNewResult findStnInfoNewResult = JsonUtil.parseJsonToBean(json, FindStnInfoNewResult.class);

                if (findStnInfoNewResult != null) {

                    if (findStnInfoNewResult.getStatus() == 1) {

                        List<NearbyStationInfo> data = findStnInfoNewResult.getData();
                        // Replaced on every status-1 response, before any filtering.
                        tempList = new ArrayList<>();

                        if (data != null && data.size() > 0) {

                            for (int i = 0; i < data.size(); i++) {

                                // Entries with an empty stncode or shortname are dropped, so the
                                // count can be lower than data.size(). For example, 8 returned
                                // with 2 missing a code gives "附近 6 家油站".
                                if (!TextUtils.isEmpty(data.get(i).getStncode()) && !TextUtils.isEmpty(data.get(i).getShortname())) {


                                    nearbyStationInfo = data.get(i);
                                    String shortname = nearbyStationInfo.getShortname();
                                    String result = StringReplaceUtils.repalceStationShortName(shortname);
                                    nearbyStationInfo.setShortname(result);
                                    // Both points are passed longitude first. The result is the
                                    // double's string form followed by "km", e.g. 1.5 becomes
                                    // "1.5km".
                                    double distanceKilometre = DistanceCalculationUtils.getDistanceKilometre(mLongtitude, mLatitude, nearbyStationInfo.getLongitude(), nearbyStationInfo.getLatitude());
                                    nearbyStationInfo.setDistance(distanceKilometre + "km");
                                    tempList.add(nearbyStationInfo);
                                }

                            }

                            tv_nearby_station_no.setText("附近 " + tempList.size() + " 家油站");
                            nearbyAddoilStationAdapter.setNewData(tempList);
                            // true also moves the camera to fit the stations and the user.
                            addMapMarker(tempList, true);
                        } else {
                            Toast.makeText(NearbyOilStationActivity.this, "没有获取到附近加油站", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(NearbyOilStationActivity.this, findStnInfoNewResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(NearbyOilStationActivity.this, "获取附近站点失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * 添加标点
     */
    private void addMapMarker(final List<NearbyStationInfo> tempList, boolean isNeedMove) {
        // All overlays are cleared and every marker is rebuilt on each call, including the
        // label-toggle redraws.
        mBaiduMap.clear();
        for (int i = 0; i < tempList.size(); i++) {
            NearbyStationInfo nearbyStationInfo = tempList.get(i);
            // nameView is shared, so its text and visibility must be set before fromView snapshots
            // it; each marker gets its own bitmap in that state.
            nameView.setText(nearbyStationInfo.getShortname());
            if (isShowMarkerName) {
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromView(markerView);
            //定义Maker坐标点
            LatLng point = new LatLng(nearbyStationInfo.getLatitude(), nearbyStationInfo.getLongitude());
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().position(point).zIndex(i).title(nearbyStationInfo.getShortname()).icon(bitmap2);
            mBaiduMap.addOverlay(option);
        }
        //计算最合适的zoom
        LatLng myllA = new LatLng(mLatitude, mLongtitude);

        // The bounds cover at most the first five stations plus the user's position. With 12
        // stations, for example, stations 0 to 4 and the user are included. The map view's current
        // width and height are the target size.
        if (isNeedMove) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < tempList.size(); i++) {
                        NearbyStationInfo nearbyStationInfo1 = tempList.get(i);
                        if (i < 5) {
                            builder.include(new LatLng(nearbyStationInfo1.getLatitude(), nearbyStationInfo1.getLongitude()));
                        } else {
                            break;
                        }
                    }
                    builder.include(myllA);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth(), mMapView.getHeight());
                    mBaiduMap.animateMapStatus(u);
                }
            }).start();
        }

    }

    @Override
    public void onClickEvent(View v) {

        // The locate button asks for a fresh fix but animates at once to the last stored position,
        // without waiting for the new fix.
        if (v.getId() == R.id.iv_location) {
            // the client only exists once location permission was granted
            if (mClient != null) {
                mClient.requestLocation();
            }
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(mLatitude, mLongtitude));
            mBaiduMap.animateMapStatus(status);
        } else if (v.getId() == R.id.btn_open_location) {
            // Opens the system location settings from the "open location" banner.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.llo_search_station) {
            startActivity(new Intent(NearbyOilStationActivity.this, SearchStationActivity.class));

        }


    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    @Override
    public void onDestroy() {
        // Release order: presenter, then the my-location layer, then the listener unregistered
        // before the client is stopped, then the map view before super.
        if (gps_presenter != null) {
            gps_presenter.onDestroy();
        }
        mBaiduMap.setMyLocationEnabled(false);
        if (mClient != null) {
            mClient.unRegisterLocationListener(this); //取消监听函数
            mClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void gpsSwitchState(boolean gpsSatate) {
        if (gpsSatate) {
            llo_open_loaction.setVisibility(View.GONE);
        } else {
            llo_open_loaction.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 百度定位sdk回调的函数
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only GPS, network, offline and cached fixes are accepted; any other result type is
        // ignored, and the last position is kept.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation || bdLocation.getLocType() == BDLocation.TypeCacheLocation) {
            //设置定位数据
            MyLocationData locationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
            mLatitude = bdLocation.getLatitude();
            mLongtitude = bdLocation.getLongitude();
            String city = bdLocation.getCity();
            LogUtil.getInstance().e("WashCarMapActivity", "定位latitude:" + mLatitude);
            LogUtil.getInstance().e("WashCarMapActivity", "定位longitude:" + mLongtitude);
            mBaiduMap.setMyLocationData(locationData);
            //第一次定位的时候将定位点显示在地图中央并刷新附近加油站的数据
            if (isFirstLocated) {
                isFirstLocated = false;
                LatLng newPosition = new LatLng(mLatitude, mLongtitude);
                LatLng latLng = new LatLng(mLatitude, mLongtitude);
                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(u);
                requestNearbyOilStation();
            }
        }

    }

    //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the map view, as required for TextureMapView.
        mMapView.onResume();
    }

    //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, coarse location (requested first), is checked, and the
        // client is created only if it does not exist yet.
        if (requestCode == BAIDU_READ_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mClient == null) {
            initLocation();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Labels show when the zoom is strictly above the baseline and hide at or below it. For
        // example, with a baseline of 15, zooming to 16 shows names and returning to 15 hides
        // them. Markers are redrawn only when the flag flips, and false is passed so the camera
        // does not move again.
        float zoom = mapStatus.zoom;
        if (isFirst) {
            mZoom = zoom;
            isFirst = false;
        } else {
            if (zoom > mZoom) {
                if (!isShowMarkerName) {
                    isShowMarkerName = true;
                    if (tempList != null && tempList.size() > 0) {
                        addMapMarker(tempList, false);
                    }

                }
            } else {
                if (isShowMarkerName) {
                    isShowMarkerName = false;
                    if (tempList != null && tempList.size() > 0) {
                        addMapMarker(tempList, false);

                    }
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Recenters on the marker without animation before opening the detail screen.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());

        mBaiduMap.setMapStatus(u);
        // The z-index equals the station's position in tempList because addMapMarker assigned them
        // in list order.
        int index = marker.getZIndex();
        NearbyStationInfo nearbyStationInfo = tempList.get(index);


        Intent intent = new Intent(NearbyOilStationActivity.this, NearbyOilStationDetailActivity.class);
        intent.putExtra("nearbyStationInfo", nearbyStationInfo);
        startActivity(intent);
        return true;

    }


}
