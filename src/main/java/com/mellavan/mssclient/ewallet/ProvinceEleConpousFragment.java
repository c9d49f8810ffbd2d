/*
 * Shows a paged list of electronic coupons filtered by a usetype passed in through the fragment
 * arguments. Loading takes two steps: findUserData fetches and decodes a user record once and
 * caches it in userData, then findMyCard posts that record with usetype and paging fields, decodes
 * the reply and hands the list to showData. The state and pageSize fields link the list to
 * pull-to-refresh and load-more: a refresh resets to page 1 and replaces the list, while load-more
 * advances the page and appends, stepping back on a failure or an empty page. The first onResume
 * starts the initial load, and load-more stays off until the adapter holds at least ten items.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.ProvinceEleCouponAdapter;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.MyProvinceEleConpous;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.LongLogUtils;
import com.mellavan.mssclient.utils.TranspositionEncryptDecrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class ProvinceEleConpousFragment extends Fragment{
    private RecyclerView recyclerview;
    private ProvinceEleCouponAdapter provinceEleCouponAdapter;
    private SmartRefreshLayout refund_refresh;

    /**
     * Holds only the most recently fetched page, not the whole displayed list; the adapter keeps
     * the accumulated items.
     */
    private List<MyProvinceEleConpous> mData;

    //区分刷新/加载更多
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_LOADMORE = 2;

    /**
     * Despite its name, this is the page number, sent under the "pagesize" key, starting at 1.
     */
    private int pageSize = 1;
    private static final int PAGENUM = 10;
    /**
     * Item threshold used in showData to switch load-more on; the request itself sends "pagenum"
     * as the literal "10".
     */
    private static final int count = 10;

    private int state = 0;
    /**
     * Used when no argument supplies a usetype.
     */
    private String usetype = "0";

    public ProvinceEleConpousFragment() {
    }

    /**
     * The value goes into the arguments bundle rather than straight into the field, so it survives
     * the framework recreating the fragment with the no-argument constructor; onCreateView reads
     * it back.
     */
    public ProvinceEleConpousFragment(String usetype) {
        Bundle arguments = new Bundle();
        arguments.putString("usetype", usetype);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the current field value when the bundle has no "usetype" key.
        usetype = getArguments().getString("usetype", usetype);
        View view = inflater.inflate(R.layout.fragment_province_ele_conpons, container, false);
        recyclerview = view.findViewById(R.id.recyclerview);
        refund_refresh = view.findViewById(R.id.refund_refresh);
        initRecyclerViewRefresh();
        return view;
    }

    private void initRecyclerViewRefresh() {

        refund_refresh.setEnableRefresh(true);
        // Load-more starts off and is only switched on by showData once enough items are loaded.
        refund_refresh.setEnableLoadMore(false);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        provinceEleCouponAdapter = new ProvinceEleCouponAdapter(usetype);
        recyclerview.setAdapter(provinceEleCouponAdapter);
        refund_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                state = STATE_LOADMORE;
                // The page is advanced before the request; findMyCard's failure path and
                // showData's empty-page path both decrement it back.
                pageSize++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                state = STATE_REFRESH;
                // A refresh restarts at page 1 but keeps the cached userData, so it goes straight
                // to findMyCard.
                pageSize = 1;
                requestData();
            }
        });
        provinceEleCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MyProvinceEleConpous> data = adapter.getData();
                // A tap opens the coupon's swturl in a web view screen titled with a
                // coupon-details label.
                if (data != null && data.size() > 0) {
                    Intent intent = new Intent(getActivity(), LastTimeYhtotalWebViewActivity.class);
                    intent.putExtra("name", "电子劵详情");
                    intent.putExtra("url", data.get(position).getSwturl());
                    startActivity(intent);
                }
            }
        });
        provinceEleCouponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the recharge button child is handled, and it opens the station refuel
                // screen.
                if (view.getId() == R.id.btn_recharge_1){
                    startActivity(new Intent(getActivity(), ArriveStationAddOilActivity.class));
                }
            }
        });

    }


    private String LOG = "生命周期->";
    @Override
    public void onStart() {
        super.onStart();
        Log.e(LOG+usetype, "onStart");
    }

    /**
     * Set on the first onResume so later resumes do not reload the list; onDestroy resets it.
     */
    private boolean bUserVisible = false;
    @Override
    public void onResume() {
        super.onResume();
        Log.e(LOG+usetype, "onResume");
        if(!bUserVisible){
            bUserVisible = true;
            requestData();
            refund_refresh.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        bUserVisible = false;
        super.onDestroy();
    }

    private String userData;
    private void requestData() {
        // The first call goes through findUserData, which calls findMyCard after caching the
        // record; if that fetch fails, userData stays empty and the next request tries it again.
        if (TextUtils.isEmpty(userData)){
            findUserData();
        }else {
            findMyCard();
        }
    }

    /**
     * 获取用户信息
     */
    public void findUserData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobilephone", EW_Constant.getMobilePhone());
        jsonObject.put("prov", EW_Constant.getOrgCode());

        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_FINDUSERDATA, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // Every callback here returns early once the fragment is detached, so no toast or
                // layout call runs without a context.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                refund_refresh.finishRefresh();
            }

            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    // These endpoints report success through getStatus() == 1 and getMessage(),
                    // not the retCode and msg fields used elsewhere.
                    if (baseResultInfo.getStatus() == 1) {
                        String data = baseResultInfo.getData();

                        // The payload is first reversed by the transposition helper and then
                        // Base64-decoded, and the resulting text is the JSON user record that
                        // findMyCard parses.
                        byte[] dec_data = TranspositionEncryptDecrypt.transpositionDecrypt(data).getBytes();
                        byte[] decode = Base64.decode(dec_data, Base64.DEFAULT);
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + new String(decode));

                        userData = new String(decode);

                        findMyCard();
                    } else {
                        Toast.makeText(getContext(), baseResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 我的电子券
     */
    public void findMyCard() {
        // Each page request starts from the whole cached user record and adds usetype and the
        // paging fields to it.
        JSONObject jsonObject = JSON.parseObject(userData);
        jsonObject.put("usetype",usetype);
        jsonObject.put("pagesize", ""+pageSize);
        jsonObject.put("pagenum", "10");

        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_FINDMYCARD, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                // A failed load-more rolls the page counter back so the next attempt asks for the
                // same page, and a failure in STATE_NORMAL leaves the layout untouched.
                if (state == STATE_REFRESH) {
                    refund_refresh.finishRefresh();
                } else if (state == STATE_LOADMORE) {
                    pageSize--;
                    refund_refresh.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getStatus() == 1) {
                        String data = baseResultInfo.getData();

                        byte[] dec_data = TranspositionEncryptDecrypt.transpositionDecrypt(data).getBytes();
                        byte[] decode = Base64.decode(dec_data, Base64.DEFAULT);
                        LongLogUtils.e("bugtest", "onSuccess: " + new String(decode));

                        // The decoded text is parsed with a Gson type token into a list, replacing
                        // whatever mData held before.
                        mData = (List<MyProvinceEleConpous>) JsonUtil.parseJsonToList(new String(decode), new TypeToken<List<MyProvinceEleConpous>>() {
                        }.getType());
                        showData();
                    } else {
                        Toast.makeText(getContext(), baseResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void showData() {
        // In the initial state an empty result only sets the empty view and does not clear the
        // adapter.
        if(state == STATE_NORMAL) {
            if (mData == null || mData.size() == 0) {
                View emptyView = getLayoutInflater().inflate(R.layout.ew_item_empty_addoilorder_layout, (ViewGroup) recyclerview.getParent(), false);
                provinceEleCouponAdapter.setEmptyView(emptyView);
            } else {
                provinceEleCouponAdapter.setNewData(mData);
            }
        }else if(state == STATE_REFRESH) {
            if (mData == null || mData.size() == 0) {
                View emptyView = getLayoutInflater().inflate(R.layout.ew_item_empty_addoilorder_layout, (ViewGroup) recyclerview.getParent(), false);
                provinceEleCouponAdapter.setEmptyView(emptyView);
                // After an empty refresh the existing items are cleared so the empty view becomes
                // visible.
                provinceEleCouponAdapter.setNewData(null);
            } else {
                provinceEleCouponAdapter.setNewData(mData);
            }
            refund_refresh.finishRefresh();
        }else if(state == STATE_LOADMORE){
            // A null page from a failed parse just ends the load-more animation and leaves
            // pageSize advanced.
            if(mData!=null){
                if (mData == null || mData.size() == 0) {
                    // An empty page rolls the counter back so the next load-more asks for the same
                    // page again.
                    pageSize--;
                    Toast.makeText(getActivity(), "没有更多数据啦", Toast.LENGTH_SHORT).show();
                }else {
                    provinceEleCouponAdapter.addData(provinceEleCouponAdapter.getData().size(), mData);
                }
            }
            refund_refresh.finishLoadMore();
        }
        // Load-more is switched on once the adapter holds ten or more items, for example after a
        // first page of ten, and it is never switched off here.
        if(provinceEleCouponAdapter!=null && provinceEleCouponAdapter.getData().size() >= count){
            refund_refresh.setEnableLoadMore(true);
        }
    }


}
