/*
 * Lists the fuel cards bound to the id from EW_Constant.getUnionid() and opens the detail,
 * password-reset, add-card and fuel-record screens from it. initView builds the RecyclerView with
 * one adapter, sets the click handlers and registers with EventBus; initData runs the first fetch.
 * findCardBindData posts the id and fills the adapter, which the item handlers read back by
 * position. A new intent with type "1" or a MessageEvent of type 1 reruns the fetch.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.BandedAddoilCardAdapter;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.bean.BaseBandedOilCardResult;
import com.mellavan.mssclient.bean.MessageEvent;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.AddOilRecordActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询已绑定的加油卡列表
 */

public class BindedAddOilCardListActivity extends MyBaseActivity {
    private RecyclerView recyclerview;
    /**
     * Created once in initView; each fetch replaces its data instead of making a new adapter, so
     * the item listeners set once stay attached.
     */
    private BandedAddoilCardAdapter bandedAddoilCardAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addoil_cardlist_activity;
    }

    @Override
    public void initView() {

        // Must be paired with the unregister in onDestroy; refreshAddOilCardList only receives
        // events while this registration is active.
        EventBus.getDefault().register(this);
        setTitleName("加油卡列表");
        ImageView iv_add_addoil = (ImageView) findViewById(R.id.iv_titlebar_right);
        iv_add_addoil.setVisibility(View.VISIBLE);
        iv_add_addoil.setImageResource(R.drawable.ew_icon_addcar_no);
        // This view and the title-bar icon both use the activity as listener; onClickEvent tells
        // them apart by view id.
        findViewById(R.id.tv_addoil_order).setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        bandedAddoilCardAdapter=new BandedAddoilCardAdapter();
        recyclerview.setAdapter(bandedAddoilCardAdapter);
        iv_add_addoil.setOnClickListener(this);
        // 点击条目查看加油卡详情
        bandedAddoilCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current list, so it reflects whatever the
                // last successful fetch installed.
                BandedAddoilCardInfo bandedAddoilCardInfo = (BandedAddoilCardInfo) adapter.getData().get(position);
                Intent intent = new Intent(BindedAddOilCardListActivity.this, BandedAddOilCardDetailActivity.class);
                intent.putExtra("bandedAddoilCardInfo", bandedAddoilCardInfo);
                startActivity(intent);
            }
        });
        // 重置支付密码
        bandedAddoilCardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks on other child views of an item are ignored; ACTION_RESET_PWD puts the
                // password screen into reset mode.
                if (view.getId() == R.id.tv_reset_pwd) {
                    BandedAddoilCardInfo bandedAddoilCardInfo = (BandedAddoilCardInfo) adapter.getData().get(position);
                    Intent intent = new Intent(BindedAddOilCardListActivity.this, PutinPasswrodNocardPayActivity.class);
                    intent.putExtra("bandedAddoilCardInfo", bandedAddoilCardInfo);
                    intent.putExtra("action", PutinPasswrodNocardPayActivity.ACTION_RESET_PWD);
                    startActivity(intent);
                }
            }
        });



    }

    @Override
    public void initData() {
        findCardBindData();


    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.iv_titlebar_right) {
            //添加绑卡信息
            EWSharedPreferencesUtil.putData("oid_add_type", "1");

            Intent intent = new Intent(this, BindAddOilCardActivityOld.class);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_addoil_order){

            startActivity(new Intent(this, AddOilRecordActivity.class));
        }
    }

    /**
     * 获取绑卡列表
     */
    public void findCardBindData() {
        // Both callbacks dismiss this dialog first, so it closes whether the request fails or
        // returns any body.
        showLoaddingDialog();
        JSONObject param = new JSONObject();
        param.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_OILCARD, param, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BindedAddOilCardListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                BaseBandedOilCardResult baseBandedOilCardResult = JsonUtil.parseJsonToBean(response, BaseBandedOilCardResult.class);
                if (baseBandedOilCardResult != null) {
                    if (baseBandedOilCardResult.getCode() == 0) {
                        // An anonymous TypeToken subclass keeps List<BandedAddoilCardInfo>
                        // available to the parser, since a generic list's element type is erased
                        // at runtime.
                        Type types = new TypeToken<List<BandedAddoilCardInfo>>() {
                        }.getType();
                        List<BandedAddoilCardInfo> bandedAddoilCardInfos = JsonUtil.parseJsonToList(baseBandedOilCardResult.getData(), types);
                        // If parsing yields null, the adapter keeps its previous data and no
                        // message is shown.
                        if(bandedAddoilCardInfos!=null){
                            // A non-empty list replaces the adapter data. An empty list installs
                            // the placeholder view and then clears the adapter data.
                            if(bandedAddoilCardInfos.size()>0){
                                bandedAddoilCardAdapter.setNewData(bandedAddoilCardInfos);
                            }else{
                                // Inflating against the RecyclerView's parent with attachToRoot
                                // false gives the view that parent's layout params while leaving
                                // it detached for the adapter to place.
                                View empty = getLayoutInflater().inflate(R.layout .ew_item_empty_addoilorder_layout, (ViewGroup) recyclerview.getParent(), false);
                                bandedAddoilCardAdapter.setEmptyView(empty);
                                bandedAddoilCardAdapter.setNewData(bandedAddoilCardInfos);
                            }
                        }
                    } else {
                        // A non-zero code shows the server's getSuccess() text and leaves the card
                        // list unchanged.
                        Toast.makeText(BindedAddOilCardListActivity.this, baseBandedOilCardResult.getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BindedAddOilCardListActivity.this, "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose "type" extra equals "1" triggers a reload; other intents are
        // ignored.
        if (intent == null) return;
        String type = intent.getStringExtra("type");
        if ("1".equals(type)) {
            findCardBindData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddOilCardList(MessageEvent event) {
        // Runs on the main thread per the annotation, so the loading dialog is shown from the UI
        // thread; other event types are ignored.
        if (event.type == 1) {
            findCardBindData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops refresh events from reaching the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }
}
