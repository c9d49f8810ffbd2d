/*
 * Loads a shop list from a remote endpoint and shows it in a two-column grid, swapping in an empty
 * placeholder when the reply cannot be used or has no items. initView looks up the views and
 * builds the adapter, and initDatas then starts getShopInfo, whose success callback fills that
 * adapter. Tapping a cell passes the item's jump link to enterProgram. enterProgram opens WeChat
 * and, half a second later, sends a request to launch a mini program at that path.
 */
package com.mellavan.mssclient.newoilstation.fragments;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.ShopInfoAdapter;
import com.mellavan.mssclient.bean.ShopInfos;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.base.BaseFragment;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.WeChatUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class FragmentEasyShop extends BaseFragment {

    private RecyclerView mRecycler;
    private ShopInfoAdapter shopInfoAdapter;
    /**
     * Placeholder shown in place of the grid whenever getShopInfo has nothing to display.
     */
    private LinearLayout llo_shop_empty;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_easy_shop_layout;
    }


    @Override
    public void initView() {
        mRecycler = mRootView.findViewById(R.id.recycler);
        llo_shop_empty = mRootView.findViewById(R.id.llo_shop_empty);
        initRecyclerView();
    }

    @Override
    public void initRecyclerView() {
        // The adapter is created before the click listener is attached, and getShopInfo later
        // fills it through setNewData.
        shopInfoAdapter = new ShopInfoAdapter();
        // Two columns per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycler.setLayoutManager(gridLayoutManager);
        mRecycler.setAdapter(shopInfoAdapter);

        shopInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the list last passed to
                // setNewData.
                List<ShopInfos.DataBean> data=adapter.getData();
                ShopInfos.DataBean dataBean=data.get(position);
                // Only the path changes per item; the app id and user name are the same for every
                // cell.
                enterProgram(mActivity, EW_Constant.getWxLaunchminiAppid(), "gh_xxxxxxxxxxxx", dataBean.getJumplink());
            }
        });

    }

    @Override
    public void initDatas() {
        // Base setup runs first, then the shop request is fired.
        super.initDatas();
        getShopInfo();
    }

    /**
     * Static so it needs no fragment instance; the same context both starts WeChat and creates the
     * WeChat API object.
     */
    public static void enterProgram(final Context context, final String appId, final String userName, final String path) {
        Log.e("bugtest222", "enterProgram: "+ "appId: "+appId +"userName:" +userName+ "path:"+path);
        // When WeChat is not detected, a short toast asks the user to install it and nothing is
        // launched.
        boolean wxAppExist = WeChatUtils.isWeChatAvilible(context);
        if (!wxAppExist) {
            Toast.makeText(context, "该栏目为微信小程序,请安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }

        // WeChat is brought to the foreground first, and the mini-program request follows
        // separately below.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
        TimerTask timerTask;
        timerTask = new TimerTask() {

            @Override
            public void run() {
                IWXAPI mWeiXinApi = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = path;
                // Asks for the release build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

                //发送请求
                mWeiXinApi.sendReq(req);
            }
        };
        Timer timer = new Timer();

        // The request runs once, 500 ms after scheduling, on the Timer's own background thread
        // rather than the caller's.
        timer.schedule(timerTask, 500);
    }

    private void getShopInfo(){
        // Results arrive through the callback; a network failure is only logged and leaves the
        // current views unchanged.
        OkhttpManager.getInstance().getNet(EW_Constant.REQUEST_SHOPINFO, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest222",e.toString());
            }

            @Override
            public void onSuccess(String s) {
                // A null parse result or isSuccess false falls to the empty branch, so the
                // placeholder shows.
                ShopInfos shopInfos= JsonUtil.parseJsonToBean(s,ShopInfos.class);
                if (shopInfos!=null && shopInfos.isSuccess()) {
                    List<ShopInfos.DataBean> data = shopInfos.getData();
                    // Only a non-null list with at least one item shows the grid, and that list
                    // replaces the adapter's data; null or empty shows the placeholder.
                    if (data!=null && data.size()>0){
                        llo_shop_empty.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.VISIBLE);
                        shopInfoAdapter.setNewData(data);
                    }else {
                        llo_shop_empty.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                    }
                } else {
                    llo_shop_empty.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showError(String errMessage) {

    }
}
