/*
 * Lets the user pick one of their fuel cards that is not yet bound and pass it to the SMS binding
 * page. initData reads the already-bound cards from the intent, then getcardNC asks the server for
 * the user's cards. When that succeeds, parseData removes the bound ones and fills the adapter. A
 * row tap stores the selected position in the adapter, and the confirm button reads that position
 * back to choose the card to pass on.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.BandAddoilCardAdapterNew;
import com.mellavan.mssclient.bean.AddoilCardInfoNew;
import com.mellavan.mssclient.bean.BandedAddoilCardList;
import com.mellavan.mssclient.bean.BaseAddoilCardInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class OwnedAddOilCardActivity extends MyBaseActivity {

    private RecyclerView rv;
    private TextView tv_top_message;
    private Button button;
    private BandAddoilCardAdapterNew bandedAddoilCardAdapterNew;
    /**
     * Cards already bound, read from the "list" intent extra in initData; when it is null or
     * empty, no card is filtered out of the query result.
     */
    private ArrayList<BandedAddoilCardList.DataBean> bandedList;
    /**
     * Set in initView and cleared in onDestroy, but only while it still refers to this instance.
     */
    public static OwnedAddOilCardActivity mInstance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_addoil_card_new;
    }

    @Override
    public void initView() {
        mInstance = this;
        setTitleName("选择加油卡");
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_top_message = (TextView) findViewById(R.id.tv_top_message);
        button = (Button) findViewById(R.id.button);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        bandedAddoilCardAdapterNew = new BandAddoilCardAdapterNew();
        rv.setAdapter(bandedAddoilCardAdapterNew);
        bandedAddoilCardAdapterNew.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter keeps the selection, and the full refresh redraws every row so the
                // previously highlighted row is cleared as well.
                bandedAddoilCardAdapterNew.setLastClickPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        button.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //已绑定的加油卡，用于从查询结果中排除
        bandedList = getIntent().getParcelableArrayListExtra("list");
        // Must run after bandedList is read, because parseData filters against that list when the
        // response arrives.
        getcardNC();
    }

    private void getcardNC() {
        showLoaddingDialog();
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("syssource", EW_Constant.getSysSource());
        // Asks for the card list by ID type "01" with the certificate number from EW_Constant and
        // channel "NC".
        jsonParams.put("id_type", "01");
        jsonParams.put("id_code", EW_Constant.getCertNo());
        jsonParams.put("tran_channel", "NC");
        // Turns the JSON into a plain Map (serialise, then parse) so CalcSignUtils.calcSign can
        // build the signed request body from it.
        Map<String, Object> map = (Map) JSON.parse(jsonParams.toJSONString());
        JSONObject param = CalcSignUtils.calcSign(map);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GETCARDNC, param, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", e.toString());
                Toast.makeText(OwnedAddOilCardActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", response);
                BaseAddoilCardInfo addoilCardInfo = JsonUtil.parseJsonToBean(response, BaseAddoilCardInfo.class);
                // If the response cannot be parsed, the page stays unchanged and no message is
                // shown.
                if (addoilCardInfo != null) {
                    if (addoilCardInfo.getRetCode() == 1) {
                        // The message and confirm button are shown from card_num alone, before
                        // filtering, so they stay visible even when every returned card is already
                        // bound.
                        if (addoilCardInfo.getCard_num() > 0) {
                            tv_top_message.setVisibility(View.VISIBLE);
                            button.setVisibility(View.VISIBLE);
                            parseData(addoilCardInfo);
                        } else {
                            bandedAddoilCardAdapterNew.setEmptyView(R.layout.addoil_card_empty_page, rv);
                            tv_top_message.setVisibility(View.GONE);
                            button.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(OwnedAddOilCardActivity.this, addoilCardInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Removes from the response list, in place, each card whose card_no equals a bound card's
     * cardno, then hands the rest to the adapter. Example: response A, B, C with bound B leaves A,
     * C. Only the first match for each bound card is removed, and the break leaves the inner loop
     * right after the removal, before the shifted indexes are read. If the response list is null
     * or empty, the adapter keeps what it had.
     */
    private void parseData(BaseAddoilCardInfo addoilCardInfo) {
        List<AddoilCardInfoNew> list = addoilCardInfo.getData();
        if (list != null && list.size() > 0) {
            if (bandedList != null && bandedList.size() > 0) {
                for (int i = 0; i < bandedList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCard_no().equals(bandedList.get(i).getCardno())) {
                            list.remove(j);
                            break;
                        }
                    }
                }
            }
            bandedAddoilCardAdapterNew.setNewData(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older instance being destroyed from clearing a newer instance that
        // has already stored itself.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.button) {//确定绑定加油卡
            int lastPosition = bandedAddoilCardAdapterNew.getLastClickPosition();
            // A negative position counts as no row chosen yet, so the user is asked to pick one.
            if (lastPosition < 0) {
                Toast.makeText(mInstance, "请选择要绑定的加油卡", Toast.LENGTH_SHORT).show();
            } else {
                // The position indexes the adapter's current data, which is the filtered list from
                // parseData.
                AddoilCardInfoNew acin = bandedAddoilCardAdapterNew.getData().get(lastPosition);
                Intent intent = new Intent(this, BindAddOilCardSmsActivity.class);
                intent.putExtra("addoilCardInfoNew", acin);
                // This page is not finished, so it stays open under the binding page.
                startActivity(intent);
            }
        }
    }
}
