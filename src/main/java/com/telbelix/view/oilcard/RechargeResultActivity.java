/*
 * Shows one card's query result and the records behind it. The screen reads the header fields and
 * the first record array from a JSON string in the starting intent, then hands that array to
 * CardQueryResultPresenter. Pulling up asks the presenter for more records with the stored
 * condition map and type. The presenter answers through updateList, onFinish, onError and
 * hideProgress. Rows are appended in batches of five until a short batch or the 50-row cap turns
 * load-more off.
 */
package com.telbelix.view.oilcard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.telbelix.contrac.ICardQueryResultContract;
import com.telbelix.presenter.CardQueryResultPresenter;
import com.ui.LinearRechargeResult;
import com.utils.SerializableMap;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油包查询卡记录界面
 * */
public class RechargeResultActivity extends AppCompatActivity implements ICardQueryResultContract.ICardQueryResultView, View.OnClickListener {

    /**上拉加载布局*/
    TwinklingRefreshLayout twink_scroll;

    /**充值信息*/
    TextView tv_recharge_item1, tv_recharge_item2, tv_recharge_item3, tv_recharge_item4;

    /**查询记录添加在此*/
    LinearLayout linearlistView;

    /**
     * Built in initPresenter before initData uses it, and detached in onDestroy.
     */
    ICardQueryResultContract.ICardQueryResultPresenter presenter;

    /**
     * Read from the intent's "selectedType" extra, then passed to the presenter on the first list
     * and on every load-more.
     */
    int selectedType = 0;//当前选中Item对应的子项
    /**查询结果数据*/
    JSONObject resultData;

    /**查询条件对象*/
    SerializableMap<String> bean;


    /**
     * Order matters: the views must exist and the presenter must be built before initData runs,
     * because initData fills the views and may hand the record array to the presenter. A
     * JSONException is logged, load-more is switched off and the user is told, though the screen
     * can be left partly filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_result);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
        initPresenter();
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
            twink_scroll.setEnableLoadmore(false);
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {

        twink_scroll = (TwinklingRefreshLayout) findViewById(R.id.twink_scroll);
        tv_recharge_item1 = (TextView) findViewById(R.id.tv_recharge_item1);
        tv_recharge_item2 = (TextView) findViewById(R.id.tv_recharge_item2);
        tv_recharge_item3 = (TextView) findViewById(R.id.tv_recharge_item3);
        tv_recharge_item4 = (TextView) findViewById(R.id.tv_recharge_item4);
        linearlistView = (LinearLayout) findViewById(R.id.linearlistView);
        // Only pull-up loading is used: pull-down refresh is off and MyRefreshListener handles
        // only onLoadMore.
        twink_scroll.setEnableRefresh(false);
        twink_scroll.setEnableLoadmore(true);
        twink_scroll.setOnRefreshListener(new MyRefreshListener());
        findViewById(R.id.btn_oilQueryResultBack).setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new CardQueryResultPresenter(this);
    }

    /**初始化数据*/
    private void initData() throws JSONException {


        /**记录点击Item的位置*/
        selectedType = getIntent().getExtras().getInt("selectedType");
        /**充值记录*/
        String result = getIntent().getExtras().getString("resultData");
        // The intent must carry extras holding "selectedType", "resultData" as a JSON object
        // string, and "bean"; malformed JSON makes the next line throw JSONException.
        bean = (SerializableMap<String>) getIntent().getExtras().getSerializable("bean");
        resultData = new JSONObject(result);

        // The header is filled before the array is checked, so a missing header key throws and the
        // records never reach the presenter.
        initRechargeData();

        // With no "array" key neither branch runs, so load-more stays on and the list stays
        // visible but empty.
        if (resultData.has("array") && resultData.getJSONArray("array").length() == 0) {  //无记录
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            linearlistView.setVisibility(View.GONE);
        } else if (resultData.has("array") && resultData.getJSONArray("array").length() > 0) {   //有记录
            JSONArray dataArray = resultData.getJSONArray("array");
            presenter.initList(dataArray, selectedType);
        }


    }

    /**初始化充值的数据*/
    private void initRechargeData() throws JSONException {

        tv_recharge_item1.setText(resultData.getString("cardNo"));
        tv_recharge_item2.setText(resultData.getString("cardType"));
        // Every '-' in both dates becomes '/', and the two are joined by an em dash, so "a-b" and
        // "c-d" show as "a/b—c/d".
        tv_recharge_item3.setText(resultData.getString("beginDate").replace("-", "/")+ "—"+ resultData.getString("endDate").replace("-", "/"));
        tv_recharge_item4.setText("¥ "+resultData.getString("totalAmnount"));

    }

    @Override
    public void fromPage() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // This only stops the load-more animation; showProgress does nothing, so there is no
        // separate loading indicator.
        twink_scroll.finishLoadmore();
    }

    @Override
    public void toPage() {

    }


    /**
     * Rows are appended only while fewer than 50 are shown. Past that, load-more is switched off
     * and the user is told the 50-record limit was reached. selectedType is not used here.
     */
    @Override
    public void updateList(List list, int selectedType) {
        // The count is checked before appending, so 45 rows plus a batch of 5 gives 50 and the
        // next call is refused; a batch added at 49 rows would pass 50.
        if(linearlistView.getChildCount() < 50){
            addRechargeRecord(list);
        }else{
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            Toast.makeText(this, "已超过查询上限50条记录", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 上拉加载更多
     */
    class MyRefreshListener extends RefreshListenerAdapter {

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Each pull-up sends the same condition map and type that came in the intent.
            presenter.queryRecord(bean, selectedType);
        }
    }


    /**
     * 添加卡充值记录
     */
    private void addRechargeRecord(List<Map<String, String>> list) {

        // A batch of exactly 5 counts as full and keeps load-more on; 1 to 4 rows are appended and
        // then end loading; an empty list, or one over 5, appends nothing and ends loading.
        if (list.size() == 5) {
            for (int i=0; i<list.size(); i++) {
                LinearRechargeResult linearRechargeResult = new LinearRechargeResult(this);
                linearRechargeResult.setData(list.get(i));
                // Each record map gets its own LinearRechargeResult, and only that object's view
                // is kept in the layout.
                linearlistView.addView(linearRechargeResult.getView());
            }
        } else if (list.size() < 5 && list.size() > 0) {
            for (int i=0; i<list.size(); i++) {
                LinearRechargeResult linearRechargeResult = new LinearRechargeResult(this);
                linearRechargeResult.setData(list.get(i));
                linearlistView.addView(linearRechargeResult.getView());
            }
            onFinish();
        } else {  //加载完成
            onFinish();
        }
    }

    @Override
    public void onError(String message) {
        twink_scroll.finishLoadmore();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**查询完成*/
    @Override
    public void onFinish() {
        // Also reached from addRechargeRecord for a short or empty batch; turning load-more off
        // stops further queries.
        twink_scroll.finishLoadmore();
        twink_scroll.setEnableLoadmore(false);
        Toast.makeText(this, "查询完成", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // The rows are cleared and the layout reference is dropped before the presenter is
        // detached.
        linearlistView.removeAllViews();
        linearlistView = null;

        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, so any click closes the
        // screen.
        onBackPressed();
    }
}
