/*
 * Lets the user pick a fuel nozzle at one station: initData reads the station and car number from
 * the launching intent and requests the station's nozzle list, and initViewPage lays the list out
 * as pages of four-column grids in a ViewPager with a dot indicator. A nozzle is chosen either by
 * tapping a grid cell or by typing its number and pressing the query button. Both paths mark
 * entries of the shared nozzleList as selected, refresh every page adapter, and then ask the
 * server for that nozzle's live trade records, whose result decides which screen opens next.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CagegoryViewPagerAdapter;
import com.mellavan.mssclient.adapter.EntranceAdapter;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.bean.NozzleListInfo;
import com.mellavan.mssclient.bean.RealtimeTradeRecordQuickPay;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.view.IndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 选择油枪页面
 */
public class ChoiceOilGunActivity extends MyBaseActivity {
    /**
     * Nozzles per ViewPager page; it sets the page count in initViewPage and is passed to every
     * page adapter.
     */
    public static final int HOME_ENTRANCE_PAGE_SIZE = 16;
    private TextView tv_station_name;
    private EditText et_putin_guncode;//要加油的 枪号

    /**
     * Station and car number come from the launching intent; the station code is sent with both
     * requests, and both objects are forwarded to the refuelling-record screen.
     */
    private NearbyStationInfo nearbyStationInfo;
    private MyCarNoInfo selectCarNo;
    private LinearLayout homeEntranceLayout;
    private ViewPager viewPager;
    /**
     * Null until the nozzle-list request succeeds; the same list instance is handed to every page
     * adapter, and selection is kept as a flag on its entries rather than as an index.
     */
    private List<NozzleListInfo.DataBean> nozzleList;//油枪列表
    /**
     * Last nozzle tapped in the grid; putInGunCode holds the last nozzle matched from typed text
     * and is reset to null before each lookup.
     */
    NozzleListInfo.DataBean selectGunCode;//选中的油枪code
    NozzleListInfo.DataBean putInGunCode; //输入的枪号对应信息
    private IndicatorView indicatorView;
    /**
     * One adapter per page, rebuilt by initViewPage; null until the nozzle list has loaded with at
     * least one entry.
     */
    private List<EntranceAdapter> adapters;
    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy.
     */
    public static ChoiceOilGunActivity mInstance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_oilgun;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this object, so destroying an older instance after a
        // newer one has registered does not wipe the newer reference.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void initView() {
        mInstance = this;
        StatusBarUtil.setTransparentForImageView(this, null);
        TextView tv_titleCenter = findViewById(R.id.tv_titlebar_center1);
        Button btn_query = findViewById(R.id.btn_quire_addoil_order);
        tv_station_name = findViewById(R.id.tv_station_name);
        LinearLayout layout_titlebar_left = findViewById(R.id.layout_titlebar_left);
        Button btn_next = findViewById(R.id.btn_next);
        et_putin_guncode = findViewById(R.id.et_putin_guncode);
        homeEntranceLayout = findViewById(R.id.home_entrance);
        viewPager = findViewById(R.id.viewPager);
        indicatorView = findViewById(R.id.oilgun_indicator);

        tv_titleCenter.setText("选择油枪");
        btn_query.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        layout_titlebar_left.setOnClickListener(this);

        // Every callback is empty, so typing only changes the text; the number is read and checked
        // only when the query button is pressed.
        et_putin_guncode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // Both extras are read as Parcelables under these keys; a missing station closes the
        // screen at once with a toast, while a missing car number is simply passed on as null.
        nearbyStationInfo = getIntent().getParcelableExtra("nearbyStationInfo");
        selectCarNo = getIntent().getParcelableExtra("selectCarNo");
        if (nearbyStationInfo != null) {
            tv_station_name.setText(nearbyStationInfo.getShortname());
            //请求油枪信息
            getNozzleListQuickPay();
        } else {
            Toast.makeText(ChoiceOilGunActivity.this, "没有获取到附近站点", Toast.LENGTH_SHORT).show();
            this.finish();
        }


    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_titlebar_left:
                finish();
                break;
            case R.id.btn_next:
                break;
            case R.id.btn_quire_addoil_order:
                // Guards the lookup below: the list is null before the nozzle request succeeds and
                // empty if the server returned no nozzles.
                if (nozzleList == null || nozzleList.size() == 0) {
                    Toast.makeText(ChoiceOilGunActivity.this, "没有查询到当前油站的枪号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String inputGunCode_temp = et_putin_guncode.getText().toString().trim();
                if (TextUtils.isEmpty(inputGunCode_temp)) {
                    Toast.makeText(this, "请选择或者输入油枪号", Toast.LENGTH_SHORT).show();
                    return;
                }
                //枪号不足三位时前面补0
                String inputGunCode = "";
                // Left-pads short input so it can equal getNozzleNo, e.g. "5" becomes "005" and
                // "12" becomes "012"; three or more characters are kept as is, so "1234" is
                // compared unchanged.
                if (inputGunCode_temp.length() == 1) {
                    inputGunCode = "00" + inputGunCode_temp;
                } else if (inputGunCode_temp.length() == 2) {
                    inputGunCode = "0" + inputGunCode_temp;
                } else {
                    inputGunCode = inputGunCode_temp;
                }
                //进行枪号是否正确判断
                putInGunCode = null;
                // Linear search for the first entry whose nozzle number equals the padded text
                // exactly; with duplicate numbers the earliest wins.
                for (int i = 0; i < nozzleList.size(); i++) {
                    NozzleListInfo.DataBean dataBean = nozzleList.get(i);
                    if (inputGunCode.equals(dataBean.getNozzleNo())) {
                        putInGunCode = dataBean;
                        break;
                    }
                }
                if (putInGunCode == null) {
                    Toast toast = Toast.makeText(ChoiceOilGunActivity.this, "输入枪号错误", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    //要选中已经获取到的枪号对应的正确列表
                    for (int i = 0; i < nozzleList.size(); i++) {
                        if (putInGunCode.getNozzleNo().equals(nozzleList.get(i).getNozzleNo())) {
                            nozzleList.get(i).setSelect(true);
                        } else {
                            nozzleList.get(i).setSelect(false);
                        }
                    }

                    // Each page has its own adapter, so all are refreshed, not just the visible
                    // page.
                    for (int i = 0; i < adapters.size(); i++) {
                        adapters.get(i).notifyDataSetChanged();
                    }
                }
                // Reached only when a match was found, since the null case returns above.
                getRealtimeTradeRecordQuickPay(putInGunCode);
                break;

        }
    }

    //获取站点油枪信息
    private void getNozzleListQuickPay() {
        // The loading dialog is dismissed in both callbacks; on failure the exception text is
        // toasted, and a response that parses to null leaves the screen without a grid or a
        // message.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("stationCode", nearbyStationInfo.getStncode());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GETNOZZLELIST_QUICKPAY, data,
                new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                        dismissLoaddingDialog();
                        Toast.makeText(ChoiceOilGunActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String json1) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + json1);
                        NozzleListInfo nozzleListInfo = JsonUtil.parseJsonToBean(json1, NozzleListInfo.class);
                        if (nozzleListInfo != null) {
                            // A retCode of 1 marks success and any other value shows the server's
                            // message; a null or empty data list builds no pages, so the query
                            // button later reports that no nozzles were found.
                            if (nozzleListInfo.getRetCode() == 1) {
                                nozzleList = nozzleListInfo.getData();
                                if (nozzleList != null && nozzleList.size() > 0) {
                                    initViewPage();
                                }
                            } else {
                                Toast.makeText(ChoiceOilGunActivity.this, nozzleListInfo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    //创建油枪分页控件
    private void initViewPage() {
        int getPhoneWidth = ScreenUtil.getScreenWidth(this);
        int pxVpHeight = ScreenUtil.dip2px(this, 340.0F);
        LogUtil.getInstance().e("getScreenWidth", (float) getPhoneWidth + "");
        LogUtil.getInstance().e("pxVpHeight", (float) pxVpHeight + "");

        // The container gets the pager height plus 100 px, while the pager itself is 340 dp
        // converted to pixels, with a dp_4 margin on the left, top and right and none at the
        // bottom.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxVpHeight+100);
        homeEntranceLayout.setLayoutParams(layoutParams1);
        // 装载成View 的布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxVpHeight);
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_4);
        layoutParams.setMargins(margin, margin, margin, 0);
        viewPager.setLayoutParams(layoutParams);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages needed at 16 nozzles each, rounded up: 17 nozzles give ceil(1.0625) = 2 pages, and
        // 16 give exactly 1.
        int pageCount = (int) Math.ceil(nozzleList.size() * 1.0 / HOME_ENTRANCE_PAGE_SIZE);
        List<View> views = new ArrayList<View>();
        adapters = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // Each page is a RecyclerView with a four-column grid; attachToRoot is false because
            // the views are handed to CagegoryViewPagerAdapter rather than attached here.
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_home_entrance_vp, viewPager, false);
            recyclerView.setLayoutParams(layoutParams);
            //显示网格
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            // Every adapter gets the whole shared list plus its page index i and the page size,
            // and all are kept in adapters for later refreshes.
            EntranceAdapter adapter = new EntranceAdapter(this, nozzleList, i, HOME_ENTRANCE_PAGE_SIZE);
            recyclerView.setAdapter(adapter);
            adapters.add(adapter);
            adapter.setOnItemClickListener(new EntranceAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                    // The position is used directly as an index into the full nozzleList, and the
                    // description with "号枪" removed goes into the input box, e.g. "3号枪" leaves
                    // "3".
                    nozzleList.get(position).setSelect(true);
                    selectGunCode = nozzleList.get(position);
                    et_putin_guncode.setText(selectGunCode.getNozzleNoDesc().replace("号枪", ""));
                    //取消其他枪号的选中状态
                    for (int i = 0; i < nozzleList.size(); i++) {
                        if (i != position) {
                            nozzleList.get(i).setSelect(false);
                        }
                    }


                    // All pages are refreshed because the previously selected nozzle may sit on
                    // another page.
                    for (int i = 0; i < adapters.size(); i++) {
                        adapters.get(i).notifyDataSetChanged();
                    }
                    //切换界面 通过枪号判断
                    getRealtimeTradeRecordQuickPay(selectGunCode);
                }
            });

            views.add(recyclerView);
        }
        CagegoryViewPagerAdapter adapter = new CagegoryViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // The indicator gets one dot per page and starts on the pager's current item; the listener
        // keeps it in step on swipes.
        indicatorView.setIndicatorCount(viewPager.getAdapter().getCount());
        indicatorView.setCurrentIndicator(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentIndicator(position);
            }
        });
        // A single page needs no indicator, so it is hidden; two or more pages show it.
        if (pageCount == 1) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 选择油枪判断枪状态
     */
    private void getRealtimeTradeRecordQuickPay(NozzleListInfo.DataBean selectGunCode) {
        // The parameter shadows the field of the same name, so the nozzle passed in, not the last
        // tapped one, is what gets sent and forwarded as the gunCode extra.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("stationCode", nearbyStationInfo.getStncode());
        data.put("nozzleNo", selectGunCode.getNozzleNo());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GETREALTIME_TRADERECORDQUICKPAY, data,
                new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                        dismissLoaddingDialog();
                        Toast.makeText(ChoiceOilGunActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String json) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e("bugtest", json);
                        RealtimeTradeRecordQuickPay realtimeTradeRecordQuickPay = JsonUtil.parseJsonToBean(json, RealtimeTradeRecordQuickPay.class);
                        if (realtimeTradeRecordQuickPay != null) {
                            // A retCode of 1 means success; otherwise the server's msg is shown
                            // and no screen opens.
                            if (realtimeTradeRecordQuickPay.getRetCode() == 1) {
                                List<RealtimeTradeRecordQuickPay.DataBean> recordQuickPay = realtimeTradeRecordQuickPay.getData();
                                if (recordQuickPay != null && recordQuickPay.size() > 0) {
                                    //筛选出未锁定的记录
                                    List<RealtimeTradeRecordQuickPay.DataBean> refuelingList = new ArrayList<>();
                                    for (int i = 0; i < recordQuickPay.size(); i++) {
                                        RealtimeTradeRecordQuickPay.DataBean dataBean = recordQuickPay.get(i);
                                        // Any isLock value other than 1 counts as unlocked, e.g. 0
                                        // and 2 both pass; only 1 is excluded.
                                        if (dataBean.getIsLock() != 1) {
                                            refuelingList.add(dataBean);
                                        }
                                    }
                                    // At least one unlocked record opens the refuelling-record
                                    // screen with station, nozzle and car number; no records, or
                                    // only locked ones, open the error screen without extras, and
                                    // this activity stays on the back stack beneath it.
                                    if (refuelingList.size() > 0) {
                                        Intent intent = new Intent(ChoiceOilGunActivity.this, QuickPassRefuelingWaterActivity.class);
                                        intent.putExtra("nearbyStationInfo", nearbyStationInfo);
                                        intent.putExtra("gunCode", selectGunCode);
                                        intent.putExtra("selectCarNo", selectCarNo);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(ChoiceOilGunActivity.this, ChoiceOilGunErrorActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(ChoiceOilGunActivity.this, ChoiceOilGunErrorActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(ChoiceOilGunActivity.this, realtimeTradeRecordQuickPay.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
