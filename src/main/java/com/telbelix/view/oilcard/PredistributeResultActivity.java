/*
 * Shows predistribute query results only: three header TextViews are filled from the intent's
 * resultData JSON, and the JSON "array" is handed to the presenter as the first page. Pages that
 * reach updateList are appended as LinearPredistributeResult rows to linearlistView, and each
 * load-more pull asks again with the intent's bean and selectedType. Paging ends on a short or
 * empty page or at the 50-row cap, and load-more is turned off at once when the array is empty.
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
import com.ui.LinearPredistributeResult;
import com.utils.SerializableMap;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PredistributeResultActivity extends AppCompatActivity implements ICardQueryResultContract.ICardQueryResultView, View.OnClickListener
{
    /**
     * Created in initPresenter and detached in onDestroy; used by initData and every load-more
     * pull.
     */
    ICardQueryResultContract.ICardQueryResultPresenter presenter;
    TwinklingRefreshLayout twink_scroll;
    LinearLayout linearlistView;
    TextView tv_recharge_item1;
    TextView tv_recharge_item2;
    TextView tv_recharge_item3;
    JSONObject resultData;
    int selectedType = 0;
    /**
     * Read from the intent extras and sent unchanged with each load-more query.
     */
    SerializableMap<String> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.predistribute_result);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
        initPresenter();
        try
        {
            initData();
        } catch (JSONException e)
        {
            e.printStackTrace();
            // A JSONException from parsing or from a missing key is logged and shown as a toast;
            // any header text set before the failure stays.
            Toast.makeText(this, "查询结果解析失败", Toast.LENGTH_LONG).show();
        }
    }

    private void initView()
    {
        twink_scroll = findViewById(R.id.twink_scroll);
        tv_recharge_item1 = findViewById(R.id.tv_recharge_item1);
        tv_recharge_item2 = findViewById(R.id.tv_recharge_item2);
        tv_recharge_item3 = findViewById(R.id.tv_recharge_item3);
        linearlistView = findViewById(R.id.linearlistView);
        twink_scroll.setEnableRefresh(false);
        twink_scroll.setEnableLoadmore(true);
        twink_scroll.setOnRefreshListener(new MyRefreshListener());
        findViewById(R.id.btn_oilQueryResultBack).setOnClickListener(this);
    }

    private void initPresenter()
    {
        presenter = new CardQueryResultPresenter(this);
    }

    private void initData() throws JSONException
    {
        // Read only so it can be passed to the presenter; the header and rows are always drawn as
        // predistribute results.
        selectedType = getIntent().getExtras().getInt("selectedType");
        String resultString = getIntent().getExtras().getString("resultData");
        bean = (SerializableMap<String>) getIntent().getExtras().getSerializable("bean");
        resultData = new JSONObject(resultString);
        initPredestributeData();
        // An empty array hides the whole list, with no placeholder text; with no "array" key
        // neither branch runs and load-more stays enabled.
        if (resultData.has("array") && resultData.getJSONArray("array").length() == 0)
        {
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            linearlistView.setVisibility(View.GONE);
        } else if (resultData.has("array") && resultData.getJSONArray("array").length() > 0)
        {
            presenter.initList(resultData.getJSONArray("array"), selectedType);
        }
    }

    private void initPredestributeData() throws JSONException
    {
        tv_recharge_item1.setText(resultData.getString("cardNo"));
        tv_recharge_item2.setText(resultData.getString("cardType"));
        // Every hyphen in both dates becomes a slash before the two are joined by an em dash.
        tv_recharge_item3.setText(resultData.getString("beginDate").replace("-","/") + "—" + resultData.getString("endDate").replace("-","/"));
    }

    @Override
    protected void onDestroy()
    {
        // Rows are removed and the list reference dropped before the presenter is detached.
        linearlistView.removeAllViews();
        linearlistView = null;
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showProgress()
    {

    }

    @Override
    public void hideProgress()
    {
        // Only stops the load-more indicator; load-more stays enabled for another pull.
        twink_scroll.finishLoadmore();
    }

    @Override
    public void updateList(List list, int type)
    {
        // The type argument is ignored; every page is drawn as predistribute rows. Pages of 5 are
        // added while fewer than 50 rows are shown, so at most 50 rows show.
        if (linearlistView.getChildCount() < 50)
        {
            addPredistribute(list);
        } else
        {
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            Toast.makeText(this, "已超过查询上限50条记录", Toast.LENGTH_LONG).show();
        }
    }

    private void addPredistribute(List<Map<String, String>> list)
    {
        // Exactly five items count as a full page and keep load-more on; one to four items are
        // added and end paging through onFinish; zero or more than five add nothing and also end
        // paging.
        if (list.size() == 5)
        {
            for (int i = 0; i < list.size(); i++)
            {
                LinearPredistributeResult linear = new LinearPredistributeResult(this);
                linear.setData(list.get(i));
                linearlistView.addView(linear.getView());
            }
        } else if (list.size() < 5 && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                LinearPredistributeResult linear = new LinearPredistributeResult(this);
                linear.setData(list.get(i));
                linearlistView.addView(linear.getView());
            }
            onFinish();
        } else
        {
            onFinish();
        }
    }

    @Override
    public void onError(String msg)
    {
        // Load-more is left enabled, so a failed query can be retried with another pull.
        twink_scroll.finishLoadmore();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish()
    {
        // Ends paging for the life of this activity: nothing in this class turns load-more back
        // on.
        twink_scroll.finishLoadmore();
        twink_scroll.setEnableLoadmore(false);
        Toast.makeText(this, "查询完成", Toast.LENGTH_LONG).show();
    }

    @Override
    public void fromPage()
    {

    }

    @Override
    public void toPage()
    {
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        // The back button goes through onBackPressed, so the button and the system back key both
        // just finish the activity.
        onBackPressed();
    }

    class MyRefreshListener extends RefreshListenerAdapter
    {
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout)
        {
            // Each bottom pull sends the same bean and selectedType to queryRecord; new rows
            // appear only when updateList is called.
            presenter.queryRecord(bean, selectedType);
        }
    }
}
