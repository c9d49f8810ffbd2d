/*
 * Lets the user look up nearby stations by keyword, service-type tab and province, and opens a
 * station screen from a result row. initData asks for the device location, and its callback runs
 * regRegion(false), which matches the located name to a province and then calls
 * requestNearbyOilStation. The search key, a tab click and a province pick from the picker all
 * call that same request. It reads the shared fields mLatitude, mLongtitude, searchStationTopInfo
 * and selectProvinceInfo. A successful response rebuilds tempList, which backs the result list and
 * is read again when a row or its icon is clicked.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.SearchAddoilStationAdapter;
import com.mellavan.mssclient.adapter.SearchStationTopAdapter;
import com.mellavan.mssclient.bean.FindStnInfoNewResult;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.bean.ProvinceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SearchStationTopInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DensityUtil;
import com.mellavan.mssclient.utils.DistanceCalculationUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LocationUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.utils.StringReplaceUtils;
import com.mellavan.mssclient.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the base activity's getLayoutId, initView, initData and onClickEvent hooks; the three
 * views given this as click listener in initView are told apart by id in onClickEvent.
 */
public class SearchStationActivity extends MyBaseActivity {
    private static final String TAG = "SearchStationActivity";
    public static SearchStationActivity mInstance;
    /**
     * Filtered stations from the last successful search; adapter positions index straight into it,
     * so it must stay the list last passed to setNewData.
     */
    private List<NearbyStationInfo> tempList;
    /**
     * Tab definitions parsed by initTopRecyclerView: des is the label and action is the code
     * requestNearbyOilStation turns into a servicetype; only the first entry sets select
     * explicitly.
     */
    private String jsonInfo = "[{\"action\":1,\"des\":\"加油\",\"select\":false},{\"action\":2600,\"des\":\"LNG\"},{\"action\":2500,\"des\":\"CNG\"},{\"action\":2700,\"des\":\"氢气\"} ]";
    private LinearLayout llo_location_name;
    private TextView tv_location_name;
    private EditText et_other_oil_station_search;
    private ImageView iv_delect_input;
    private TextView tv_other_oil_station_cancelSearch;
    private RecyclerView rvtop;
    private RecyclerView recyclerview;
    private SearchAddoilStationAdapter searchAddoilStationAdapter;
    /**
     * Both coordinates stay 0 until the location callback runs, and the search guards treat 0 as
     * not located yet.
     */
    private double mLatitude;
    private double mLongtitude;
    /**
     * Null until a tab is clicked; while null the request carries no servicetype.
     */
    private SearchStationTopInfo searchStationTopInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_station;
    }

    @Override
    public void initView() {
        setTitleName("搜索站点");
        llo_location_name = (LinearLayout) findViewById(R.id.llo_location_name);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        et_other_oil_station_search = (EditText) findViewById(R.id.et_other_oil_station_search);
        iv_delect_input = (ImageView) findViewById(R.id.iv_delect_input);
        tv_other_oil_station_cancelSearch = (TextView) findViewById(R.id.tv_other_oil_station_cancelSearch);
        rvtop = (RecyclerView) findViewById(R.id.rvtop);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        llo_location_name.setOnClickListener(this);
        iv_delect_input.setOnClickListener(this);
        tv_other_oil_station_cancelSearch.setOnClickListener(this);
        initRecyelerView();
        initTopRecyclerView();

        et_other_oil_station_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon shows only when the text has a non-blank character, so typing "  "
            // keeps it hidden.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    iv_delect_input.setVisibility(View.GONE);
                } else {
                    iv_delect_input.setVisibility(View.VISIBLE);
                }
            }
        });

        et_other_oil_station_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // While no location has arrived the search is skipped and only a toast is
                    // shown.
                    if (mLatitude == 0d || mLatitude == 0d) {
                        ToastUtils.showToast_long(SearchStationActivity.this, "定位中..");
                        return true;
                    }
                    requestNearbyOilStation();
                    return true;
                }
                return false;
            }
        });
    }

    private void initTopRecyclerView() {
        // If parsing fails or yields nothing, the tab bar gets no layout manager or adapter and
        // stays empty.
        List<SearchStationTopInfo> searchStationTopInfos = JsonUtil.parseJsonToList(jsonInfo, new TypeToken<List<SearchStationTopInfo>>() {
        }.getType());
        if (searchStationTopInfos != null && searchStationTopInfos.size() > 0) {
            // The span count equals the tab count, so every tab sits in one row, e.g. four columns
            // for the four entries.
            rvtop.setLayoutManager(new GridLayoutManager(this, searchStationTopInfos.size()));
            SearchStationTopAdapter searchStationTopAdapter = new SearchStationTopAdapter(this, searchStationTopInfos);
            rvtop.setAdapter(searchStationTopAdapter);
            searchStationTopAdapter.setOnItemClickListener(new SearchStationTopAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                    // Keeps a single selection: the clicked tab is marked and stored, all others
                    // are cleared, and the list is re-requested with the new servicetype.
                    searchStationTopInfos.get(position).setSelect(true);
                    searchStationTopInfo = searchStationTopInfos.get(position);
                    for (int i = 0; i < searchStationTopInfos.size(); i++) {
                        if (i != position) {
                            searchStationTopInfos.get(i).setSelect(false);
                        }
                    }
                    searchStationTopAdapter.notifyDataSetChanged();

                    requestNearbyOilStation();
                }
            });

        }
    }

    private void initRecyelerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        searchAddoilStationAdapter = new SearchAddoilStationAdapter();
        recyclerview.setAdapter(searchAddoilStationAdapter);

        searchAddoilStationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The station is handed on through the default event bus, not as an intent extra,
                // before the next screen is started.
                NearbyStationInfo nearbyStationInfo = tempList.get(position);
                EventBus.getDefault().post(nearbyStationInfo);
                startActivity(new Intent(SearchStationActivity.this, ArriveStationAddOilActivity.class));
            }
        });

        searchAddoilStationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the navigation icon is handled; the cast needs NearbyStationInfo to
                // implement Parcelable, or a ClassCastException is thrown.
                if (id == R.id.iv_nearby_station_navi) {
                    Intent intentDetail = new Intent(SearchStationActivity.this, NearbyOilStationDetailActivity.class);
                    intentDetail.putExtra("nearbyStationInfo", (Parcelable) tempList.get(position));
                    startActivity(intentDetail);
                }
            }
        });

    }

    @Override
    public void initData() {
        // The callback stores the coordinates, then runs regRegion(false), which selects a
        // province without a dialog and fires the first search.
        LocationUtils.getInstance().getLocation(this, new LocationUtils.LocationIft() {
            @Override
            public void getLocation(double longtitude, double latitude, String locationReportBean) {
                mLongtitude = longtitude;
                mLatitude = latitude;
                // Every "省" and "市" character is removed, not only a suffix, so the bare name can
                // be found as a substring of a province's org name.
                cityName = locationReportBean.replace("省", "").replace("市", "");
                regRegion(false);
            }
        });
    }

    private void requestNearbyOilStation() {
        // Precondition for every caller: without both coordinates no dialog is shown and nothing
        // is sent.
        if (mLatitude == 0d || mLongtitude == 0d) {
            return;
        }
        // The trimmed keyword is sent as fname only when non-empty, so a blank box searches by
        // location alone.
        String fname = et_other_oil_station_search.getText().toString().trim();
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        // Coordinates go out as strings built by concatenating with "".
        jsonObject.put("latitude", "" + mLatitude);
        jsonObject.put("longitude", "" + mLongtitude);
        if (searchStationTopInfo != null) {
            // Tab action codes map as 1 to oil, 2600 to lng, 2500 to cng and 2700 to qq; any other
            // code sends no servicetype.
            int action = searchStationTopInfo.getAction();
            if (action == 1) {
                jsonObject.put("servicetype", "oil");
            } else if (action == 2600) {
                jsonObject.put("servicetype", "lng");
            } else if (action == 2500) {
                jsonObject.put("servicetype", "cng");
            } else if (action == 2700) {
                jsonObject.put("servicetype", "qq");
            }
        }
        if (!TextUtils.isEmpty(fname)) {
            jsonObject.put("fname", fname);
        }
        // prov carries the selected province's org code and is left out until a province has been
        // chosen or matched.
        if (selectProvinceInfo != null) {
            jsonObject.put("prov", selectProvinceInfo.getOrgCode());
        }
        jsonObject.put("dttype", "bd");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_NEAR_STNINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SearchStationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                Log.e("bugtest", "onSuccess: " + result);
                // A response that fails to parse only shows a toast, leaving the previous rows on
                // screen.
                FindStnInfoNewResult findStnInfoNewResult = JsonUtil.parseJsonToBean(result, FindStnInfoNewResult.class);
                if (findStnInfoNewResult != null) {
                    if (findStnInfoNewResult.getStatus() == 1) {
                        List<NearbyStationInfo> nearbyStationInfos = findStnInfoNewResult.getData();
                        // A fresh list replaces tempList on each successful status, so the
                        // row-click handlers read the latest results.
                        tempList = new ArrayList<>();
                        if (nearbyStationInfos != null && nearbyStationInfos.size() > 0) {
                            for (int h = 0; h < nearbyStationInfos.size(); h++) {
                                // Only stations with both a non-empty stncode and a non-empty
                                // shortname are kept.
                                if (!TextUtils.isEmpty(nearbyStationInfos.get(h).getStncode())) {
                                    NearbyStationInfo nearbyStationInfo = nearbyStationInfos.get(h);
                                    if (!TextUtils.isEmpty(nearbyStationInfo.getShortname())) {
                                        nearbyStationInfo.setShortname(StringReplaceUtils.repalceStationShortName(nearbyStationInfo.getShortname()));
                                        // The distance from the device to the station is stored as
                                        // text with "km" appended, e.g. a computed 3.2 becomes
                                        // "3.2km"; longitude is passed before latitude.
                                        nearbyStationInfo.setDistance(DistanceCalculationUtils.getDistanceKilometre(mLongtitude, mLatitude, nearbyStationInfo.getLongitude(), nearbyStationInfo.getLatitude()) + "km");
                                        tempList.add(nearbyStationInfo);
                                    }
                                }
                            }
                            // If filtering removes every station, the empty view is shown instead
                            // of an empty list.
                            if (tempList.size() == 0) {
                                setEmptyLayout();
                            } else {
                                searchAddoilStationAdapter.setNewData(tempList);
                            }
                        } else {
                            Toast.makeText(SearchStationActivity.this, "没有获取到附近加油站", Toast.LENGTH_SHORT).show();
                            setEmptyLayout();
                        }
                    } else {
                        // A status other than 1 shows the server's message and clears the list.
                        Toast.makeText(SearchStationActivity.this, findStnInfoNewResult.getMessage(), Toast.LENGTH_SHORT).show();
                        setEmptyLayout();
                    }

                } else {
                    Toast.makeText(SearchStationActivity.this, "获取附近站点失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clears tempList in place and hands it back so old rows vanish; before any successful search
     * tempList is null and the list is left alone.
     */
    private void setEmptyLayout() {
        if (tempList != null) {
            tempList.clear();
            searchAddoilStationAdapter.setNewData(tempList);
        }
        View noDataView = getLayoutInflater().inflate(R.layout.ew_otheroilstation_activity_empty, null);
        // The empty view's height is the screen height minus 216dp, e.g. a 1920px screen at
        // density 3 gives 1920 - 648 = 1272px.
        noDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this) - DensityUtil.dp2px(216)));
        // Asks the adapter to show its header together with the empty view.
        searchAddoilStationAdapter.setHeaderAndEmpty(true);
        searchAddoilStationAdapter.setEmptyView(noDataView);
    }

    @Override
    public void onClickEvent(View view) {
        // The location row opens the province picker by way of regRegion(true); the clear icon
        // empties the box, which also hides the icon through the text watcher; cancel closes the
        // screen.
        if (view.getId() == R.id.llo_location_name) {
            regRegion(true);
        } else if (view.getId() == R.id.iv_delect_input) {
            et_other_oil_station_search.setText("");
        } else if (view.getId() == R.id.tv_other_oil_station_cancelSearch) {
            finish();
        }
    }

    /**
     * Province list from the last successful regRegion call.
     */
    private List<ProvinceInfo> provinceInfos;//获取的省份列表数据
    /**
     * The province whose org code filters the search; null until matched or picked.
     */
    private ProvinceInfo selectProvinceInfo;
    /**
     * Starts as the stripped location name and becomes the full province org name once a province
     * is matched or picked; empty or null if location never arrived.
     */
    private String cityName;

    /**
     * first is true for the user tap, which shows a dialog and opens the picker; false is the
     * location path, which matches cityName and searches at once.
     */
    private void regRegion(boolean first) {
        if (first) {
            showLoaddingDialog();
        }
        JSONObject json = new JSONObject();
        JSONObject paramJson = new JSONObject();
        // The request body is an empty object wrapped under "data".
        paramJson.put("data", json);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_REG_REGION, paramJson, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SearchStationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + result);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // Code "0000" means success; data is itself a JSON string that is parsed into
                    // the province list.
                    if (requestResultInfo.getCode().equals("0000")) {
                        String data = requestResultInfo.getData();
                        provinceInfos = JsonUtil.parseJsonToList(data, new TypeToken<List<ProvinceInfo>>() {
                        }.getType());
                        if (provinceInfos != null && provinceInfos.size() > 0) {
                            if (first) {
                                onOptionPicker(provinceInfos);
                            } else {
                                // The first province whose org name contains cityName wins, and
                                // its full name is shown in dark grey on the location row.
                                for (int i = 0; i < provinceInfos.size(); i++) {
                                    if (provinceInfos.get(i).getOrgName().contains(cityName)) {
                                        selectProvinceInfo = provinceInfos.get(i);
                                        cityName = selectProvinceInfo.getOrgName();
                                        tv_location_name.setText(selectProvinceInfo.getOrgName());
                                        tv_location_name.setTextColor(0xff333333);
                                        break;
                                    }
                                }
                                // The search runs even when no province matched, in which case it
                                // is sent without prov.
                                requestNearbyOilStation();

                            }
                        }
                    } else {
                        Toast.makeText(SearchStationActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SearchStationActivity.this, "获取省份失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 省份选择器
     */
    public void onOptionPicker(List<ProvinceInfo> provinceInfos) {

        SinglePicker<ProvinceInfo> picker = new SinglePicker<ProvinceInfo>(this, provinceInfos);
        // With no located name the first province is preselected and committed as the selection
        // before the user confirms, so it applies even if the picker is dismissed.
        if (TextUtils.isEmpty(cityName)) {
            picker.setSelectedIndex(0);
            selectProvinceInfo = provinceInfos.get(0);
            cityName = selectProvinceInfo.getOrgName();
        } else {
            // Otherwise the first province containing cityName is preselected and committed; if
            // none matches, selectProvinceInfo keeps its previous value.
            for (int i = 0; i < provinceInfos.size(); i++) {
                if (provinceInfos.get(i).getOrgName().contains(cityName)) {
                    picker.setSelectedIndex(i);
                    selectProvinceInfo = provinceInfos.get(i);
                    cityName = selectProvinceInfo.getOrgName();
                    break;
                }
            }
        }

        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(1);//分割线间距 0~1 , 0为长度撑满屏幕
        picker.setDividerColor(0xffe4e4e4);//分割线颜色
        picker.setTopLineColor(0xffe4e4e4);//分割线颜色
        picker.setTitleText("选择省份");
        picker.setTitleTextSize(16);
        picker.setTextColor(0xff333333);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setTopHeight(50);//顶部区域高度dp，内含提交取消和标题
        // The picker takes half the screen height.
        picker.setHeight(ScreenUtil.getHeight(this) / 2);//控件总高度
        picker.setLineSpaceMultiplier(3.0f);
        picker.setTextSize(16);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<ProvinceInfo>() {
            @Override
            public void onItemPicked(int index, ProvinceInfo item) {
                // On confirm the pick becomes the selection, the location row shows its name, and
                // the list is searched again with the new prov.
                selectProvinceInfo = item;
                tv_location_name.setText(item.getOrgName());
                tv_location_name.setTextColor(0xff333333);
                cityName = selectProvinceInfo.getOrgName();
                requestNearbyOilStation();
            }
        });
        picker.show();
        picker.getCancelButton().setTextColor(0xff333333);
        picker.getSubmitButton().setTextColor(0xffe60012);
    }

}
