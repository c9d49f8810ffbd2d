/*
 * Shows the result of a card record query, with header fields and an initial record array taken as
 * JSON from the launching intent and further batches fetched on pull-up. onCreate fills the header
 * from the parsed JSON and hands a non-empty 'array' to the presenter's initList. Each load-more
 * passes the stored bean and selectedType to queryRecord. updateList adds rows in batches, and
 * loading stops on a short batch or once 50 rows are reached.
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
import com.ui.LinearConsumeResult;
import com.utils.SerializableMap;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeResultActivity extends AppCompatActivity implements ICardQueryResultContract.ICardQueryResultView,View.OnClickListener{

    TwinklingRefreshLayout twink_scroll;
    // 卡号，卡类型，交易日期 交易金额 TV
    TextView tv_recharge_item1;
    TextView tv_recharge_item2;
    TextView tv_recharge_item3;
    TextView tv_recharge_item4;
    LinearLayout linearlistView;

    ICardQueryResultContract.ICardQueryResultPresenter presenter;
    /**
     * Read from the extras and passed unchanged to the presenter, both with the initial array and
     * with each load-more.
     */
    int selectedType = 0;
    JSONObject resultData;
    /**
     * Serializable map from the extras, kept only to be handed back to queryRecord on every
     * load-more.
     */
    SerializableMap<String> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_result);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
        initPresenter();
        // A malformed result is logged and the user is told. The screen stays open with whatever
        // fields were filled before the failure.
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "查询结果数据异常", Toast.LENGTH_LONG).show();
        }
    }
    private void initPresenter() {
        presenter = new CardQueryResultPresenter(this);
    }


    private void initView() {
        twink_scroll = findViewById(R.id.twink_scroll);
        tv_recharge_item1 = findViewById(R.id.tv_recharge_item1);
        tv_recharge_item2 = findViewById(R.id.tv_recharge_item2);
        tv_recharge_item3 = findViewById(R.id.tv_recharge_item3);
        tv_recharge_item4 = findViewById(R.id.tv_recharge_item4);
        linearlistView = findViewById(R.id.linearlistView);

        // Only pull-up loading is used; pull-down refresh stays off.
        twink_scroll.setEnableRefresh(false);
        twink_scroll.setEnableLoadmore(true);
        twink_scroll.setOnRefreshListener(new MyRefreshListener());

        findViewById(R.id.btn_oilQueryResultBack).setOnClickListener(this);
    }

    private void initData() throws JSONException {
        // Requires the intent to carry extras. Without them getExtras() returns null, and the
        // resulting NullPointerException is not caught by the JSONException handler in onCreate.
        selectedType = getIntent().getExtras().getInt("selectedType");
        String result = getIntent().getExtras().getString("resultData");
        bean = (SerializableMap)getIntent().getExtras().getSerializable("bean");
        // A malformed string, or a header key that getString cannot find in initConsumeData,
        // throws JSONException, which the catch in onCreate handles.
        resultData = new JSONObject(result);
        initConsumeData();
        // There are three cases. An empty array turns loading off and hides the list, and a
        // non-empty one goes to the presenter. Without an 'array' key neither branch runs and
        // load-more stays enabled.
        if(resultData.has("array") && resultData.getJSONArray("array").length() == 0) {
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            linearlistView.setVisibility(View.GONE);
        } else if(resultData.has("array") && resultData.getJSONArray("array").length() > 0){
            presenter.initList(resultData.getJSONArray("array"),selectedType);
        }
    }

    private void initConsumeData() throws JSONException{
        tv_recharge_item1.setText(resultData.getString("cardNo"));
        tv_recharge_item2.setText(resultData.getString("cardType"));
        // Dashes become slashes and the two dates are joined by an em dash, so yyyy-MM-dd and
        // yyyy-MM-dd give yyyy/MM/dd—yyyy/MM/dd.
        tv_recharge_item3.setText(resultData.getString("beginDate").replace("-","/") + "—" + resultData.getString("endDate").replace("-","/"));
        tv_recharge_item4.setText("¥ " + resultData.getString("totalAmnount"));
    }

    class MyRefreshListener extends RefreshListenerAdapter {

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            presenter.queryRecord(bean,selectedType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_oilQueryResultBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Ends the load-more spinner but, unlike onFinish, leaves further loading enabled.
        twink_scroll.finishLoadmore();
    }

    @Override
    public void toPage() {

    }

    @Override
    public void fromPage() {

    }

    @Override
    public void updateList(List list, int selectedType) {
        // Pages of 5 are added while fewer than 50 rows are shown; the next call stops loading
        // with the limit message.
        if(linearlistView.getChildCount() < 50) {
            // The limit is checked before adding, so a 5-row batch arriving at 48 rows gives 53.
            addConsumeResult(list);
        } else {
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            Toast.makeText(this,"已超过查询上限50条记录",Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * A batch of exactly 5 is added and leaves load-more on for the next batch. A batch of 1 to 4
     * rows is added and then onFinish ends loading. An empty batch, or one larger than 5, adds
     * nothing and ends loading.
     */
    private void addConsumeResult(final List<Map<String, String>> list) {
        if(list.size() == 5) {
            for(int i=0; i<list.size(); i++) {
                LinearConsumeResult view = new LinearConsumeResult(this);
                view.setData(list.get(i));
                linearlistView.addView(view.getView());
            }
        } else if(list.size()<5 && list.size()>0) {
            for(int i=0; i<list.size(); i++) {
                LinearConsumeResult view = new LinearConsumeResult(this);
                view.setData(list.get(i));
                linearlistView.addView(view.getView());
            }
            onFinish();
        } else {
            onFinish();
        }
    }

    @Override
    public void onError(String msg) {
        // Stops the spinner but keeps load-more enabled, so pulling up again retries the query.
        twink_scroll.finishLoadmore();
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
        twink_scroll.finishLoadmore();
        twink_scroll.setEnableLoadmore(false);
        Toast.makeText(this,"查询完成",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        linearlistView.removeAllViews();
        linearlistView = null;
        presenter.detachView();
        super.onDestroy();
    }
}
