/*
 * Displays an oil-card query result passed in the launching intent: selectedType picks one of four
 * header layouts (balance, recharge, consume or predistribute, going by the titles set), built as
 * label/value rows from the resultData JSON. For the three record types, the JSON "array" is
 * handed to the presenter as the first page, and pages that reach updateList are appended as rows
 * to linearlistView. Each load-more pull asks the presenter for another page with the intent's
 * bean and selectedType. A short page, an empty page or the 50-row cap turns load-more off.
 * initView must run before initData, which writes into the views it finds.
 */
package com.telbelix.view.oilcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.telbelix.contrac.ICardQueryResultContract;
import com.telbelix.presenter.CardQueryResultPresenter;
import com.ui.LinearConsumeResult;
import com.ui.LinearPredistributeResult;
import com.ui.LinearRechargeResult;
import com.ui.TypefaceTextView;
import com.utils.SerializableMap;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OilCardQueryResultActivity extends Activity implements ICardQueryResultContract.ICardQueryResultView
{

    /**
     * Created in initPresenter and detached in onDestroy; initData and every load-more pull call
     * into it.
     */
    ICardQueryResultContract.ICardQueryResultPresenter presenter;
    /**
     * Holds the record rows or the no-record placeholder; its child count is what the 50-row cap
     * in updateList counts, and onDestroy sets it to null.
     */
    LinearLayout linearlistView;
    TextView text_oilcard_query_result_title;
    TextView text_oilcard_query_result_title2;
    TextView text_totalAmnount;
    TwinklingRefreshLayout twink_scroll;
    TypefaceTextView btn_oilQueryResultBack;
    /**
     * Receives the header label/value rows built by addMainLinear, separate from the paged record
     * list.
     */
    LinearLayout linear_query_result_info;
    LinearLayout linear_totalAmnount;
    /**
     * Parsed once in initData; the init*Data methods read it with getString, which throws
     * JSONException for any missing key and so stops the header part-way.
     */
    JSONObject resultData;
    /**
     * 0 to 3 choose the layout in initData and are also sent to the presenter with every page
     * query.
     */
    int selectedType = 0;
    /**
     * Read from the intent extras and sent unchanged with each load-more query.
     */
    SerializableMap<String> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_cardquery_result);

        AndroidBug5497Workaround.assistActivity(this);

        initView();
        initPresenter();
        // A JSONException from missing or malformed data is logged and reported in a toast. The
        // screen keeps whatever rows were added before the failing key, and the list is not
        // requested.
        try
        {
            initData();
        } catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "查询结果数据异常", Toast.LENGTH_LONG).show();
        }

    }

    private void initView()
    {
        text_oilcard_query_result_title = findViewById(R.id.text_oilcard_query_result_title);
        btn_oilQueryResultBack = findViewById(R.id.btn_oilQueryResultBack);
        linear_query_result_info = findViewById(R.id.linear_query_result_info);
        text_oilcard_query_result_title2 = findViewById(R.id.text_oilcard_query_result_title2);
        linearlistView = findViewById(R.id.linearlistView);
        linear_totalAmnount = findViewById(R.id.linear_totalAmnount);
        text_totalAmnount = findViewById(R.id.text_totalAmnount);
        // Vertical so that each record view added later stacks under the previous one.
        linearlistView.setOrientation(LinearLayout.VERTICAL);
        btn_oilQueryResultBack.setOnClickListener(new MyClickListener());
        twink_scroll = findViewById(R.id.twink_scroll);
        // Pull-to-refresh is off and only the bottom load-more gesture queries, so the list only
        // ever grows.
        twink_scroll.setEnableRefresh(false);
        twink_scroll.setEnableLoadmore(true);
        twink_scroll.setOnRefreshListener(new MyRefreshListener());
    }

    private void initPresenter()
    {
        presenter = new CardQueryResultPresenter(this);
    }

    private void initData() throws JSONException
    {
        // Bundle.getInt returns 0 when the key is absent, so a missing selectedType shows the
        // balance layout.
        selectedType = getIntent().getExtras().getInt("selectedType");
        String resultString = getIntent().getExtras().getString("resultData");
        bean = (SerializableMap<String>) getIntent().getExtras().getSerializable("bean");
        resultData = new JSONObject(resultString);
        // No default branch: a value outside 0 to 3 adds no header rows but still reaches the
        // array handling below.
        switch (selectedType)
        {
            case 0:
                initBalanceData();
                break;
            case 1:
                initRechargeData();
                break;
            case 2:
                initConsumeData();
                break;
            case 3:
                initPredestributeData();
                break;
        }
        // Type 0 is excluded because the balance layout has no record list and initBalanceData has
        // already turned load-more off. For types 1 to 3 with no "array" key neither branch runs,
        // so load-more stays enabled.
        if (resultData.has("array") && resultData.getJSONArray("array").length() == 0 && selectedType != 0)
        {
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            TextView text = new TextView(this);
            // The placeholder fills the list area so the empty result reads as a message instead
            // of a blank space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            text.setLayoutParams(params);
            text.setBackgroundColor(getResources().getColor(R.color.light));
            text.setGravity(Gravity.CENTER);
            text.setTextColor(getResources().getColor(R.color.dark));
            text.setTextSize(15);
            text.setText("当前无交易记录");
            linearlistView.addView(text);
        } else if (resultData.has("array") && resultData.getJSONArray("array").length() > 0)
        {
            // The type goes with the array so that the rows built later match the chosen layout.
            presenter.initList(resultData.getJSONArray("array"), selectedType);
        }
    }

    private void initBalanceData() throws JSONException
    {
        // Parallel arrays: the loop below pairs labels[i] with values[i], so every branch must
        // fill both with the same length.
        String[] labels = null;
        String[] values = null;
        text_oilcard_query_result_title.setText("余额查询");
        linearlistView.setVisibility(View.GONE);
        linear_totalAmnount.setVisibility(View.GONE);
        text_oilcard_query_result_title2.setText("加油卡余额查询结果");
        // cardType "1" adds holder name and card kind rows, with the card kind text and row set
        // picked by comptype; any other cardType gets five rows without them.
        if ("1".equals(resultData.getString("cardType")))
        {
//            判断是否是多用户
            String comptype = resultData.getString("comptype");
            // comptype "4" and "2" give nine rows, adding account total and account points; "3"
            // and any other value give seven rows.
            if ("4".equals(comptype))
            {
                labels = new String[]{"加油卡卡号", "持卡人名", "卡类型", "账户余额", "账户积分", "卡账余额", "未圈存金额", "卡积分余额", "未圈存积分"};
                values = new String[]{resultData.getString("cardNo"), resultData.getString("cardName"), "个人多用户卡",
                        "￥" + resultData.getString("totalAcount"), resultData.getString("totalIntegral"), "￥" + resultData.getString("cardBalance"),
                        resultData.getString("preBalance"), resultData.getString("integral"), resultData.getString("preintegral")};
            } else if ("3".equals(comptype))
            {
                labels = new String[]{"卡号", "持卡人名", "卡类型", "账户余额", "未圈存金额", "卡积分余额", "未圈存积分"};
                values = new String[]{resultData.getString("cardNo"), resultData.getString("cardName"), "个人单用户卡",
                        "￥" + resultData.getString("cardBalance"), resultData.getString("preBalance"), resultData.getString("integral"), resultData.getString("preintegral")};
            } else if ("2".equals(comptype))
            {
                labels = new String[]{"卡号", "持卡人名", "卡类型", "账户余额", "账户积分", "卡账余额", "未圈存金额", "卡积分余额", "未圈存积分"};
                values = new String[]{resultData.getString("cardNo"), resultData.getString("cardName"), "单位多用户卡",
                        "￥" + resultData.getString("totalAcount"), resultData.getString("totalIntegral"), "￥" + resultData.getString("cardBalance"),
                        resultData.getString("preBalance"), resultData.getString("integral"), resultData.getString("preintegral")};
            } else
            {
                labels = new String[]{"加油卡卡号", "持卡人名", "卡类型", "账户余额", "未圈存金额", "卡积分余额", "未圈存积分"};
                values = new String[]{resultData.getString("cardNo"), resultData.getString("cardName"), "单位单用户卡",
                        "￥" + resultData.getString("cardBalance"), resultData.getString("preBalance"), resultData.getString("integral"), resultData.getString("preintegral")};
            }
        } else
        {
            labels = new String[]{"加油卡卡号", "账户余额", "未圈存金额", "卡积分余额", "未圈存积分"};
            values = new String[]{resultData.getString("cardNo"), "￥" + resultData.getString("cardBalance"), "￥" + resultData.getString("preBalance"), resultData.getString("integral"), resultData.getString("preintegral")};
        }
        for (int i = 0; i < labels.length; i++)
        {
            addMainLinear(labels[i], values[i]);
        }
        // The balance view has no paged list, so the loading indicator is stopped and load-more
        // disabled at once.
        twink_scroll.finishLoadmore();
        twink_scroll.setEnableLoadmore(false);
    }

    private void initRechargeData() throws JSONException
    {
        text_oilcard_query_result_title.setText("充值记录查询");
        text_oilcard_query_result_title2.setText("充值记录查询结果");
        linearlistView.setVisibility(View.VISIBLE);
        linear_totalAmnount.setVisibility(View.VISIBLE);
        // The amount is shown exactly as the JSON string, only prefixed with the label and
        // currency sign.
        text_totalAmnount.setText("总金额:￥" + resultData.getString("totalAmnount"));
        String[] labels = {"加油卡卡号:", "加油卡类型:", "交易日期:"};
        // The date range is two strings joined by an em dash, so beginDate "A" and endDate "B"
        // show as "A—B".
        String[] values = {resultData.getString("cardNo"), resultData.getString("cardType"), resultData.getString("beginDate") + "—" + resultData.getString("endDate")};
        for (int i = 0; i < labels.length; i++)
        {
            addMainLinear(labels[i], values[i]);
        }
    }

    private void initConsumeData() throws JSONException
    {

        text_oilcard_query_result_title.setText("消费记录查询");
        text_oilcard_query_result_title2.setText("消费记录查询结果");
        linearlistView.setVisibility(View.VISIBLE);
        linear_totalAmnount.setVisibility(View.VISIBLE);
        text_totalAmnount.setText("总金额:￥" + resultData.getString("totalAmnount"));
        String[] labels = {"加油卡卡号:", "加油卡类型:", "交易日期:"};
        String[] values = {resultData.getString("cardNo"), resultData.getString("cardType"), resultData.getString("beginDate") + "—" + resultData.getString("endDate")};
        for (int i = 0; i < labels.length; i++)
        {
            addMainLinear(labels[i], values[i]);
        }
    }

    private void initPredestributeData() throws JSONException
    {
        text_oilcard_query_result_title.setText("预分配记录查询");
        text_oilcard_query_result_title2.setText("预分配记录查询结果");
        // Unlike recharge and consume, no total amount row is shown for predistribute results.
        linear_totalAmnount.setVisibility(View.GONE);
        linearlistView.setVisibility(View.VISIBLE);
        String[] labels = {"加油卡卡号:", "加油卡类型:", "交易日期:"};
        String[] values = {resultData.getString("cardNo"), resultData.getString("cardType"), resultData.getString("beginDate") + "—" + resultData.getString("endDate")};
        for (int i = 0; i < labels.length; i++)
        {
            addMainLinear(labels[i], values[i]);
        }
    }

    private void addMainLinear(String label, String value)
    {
        LinearLayout linear = new LinearLayout(this);
        // LayoutParams sizes are in pixels, so each header row is 90 px tall whatever the screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90);
        linear.setLayoutParams(params);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        linear.setBackground(getResources().getDrawable(R.drawable.linear_border_grey_bottom));

        TextView tv_label = new TextView(this);
        // Width 0 with weights 0.4 and 0.6 splits the row width 40/60 between label and value.
        LinearLayout.LayoutParams tvlabelParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.4f);
        tv_label.setLayoutParams(tvlabelParam);
        tv_label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv_label.setTextColor(getResources().getColor(R.color.dark));
        tv_label.setTextSize(15);
        tv_label.setText(label);

        TextView tv_value = new TextView(this);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.6f);
        tv_value.setLayoutParams(tvParams);
        tv_value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tv_value.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
        tv_value.setTextSize(14);
        tv_value.setText(value);
        linear.addView(tv_label);
        linear.addView(tv_value);
        linear_query_result_info.addView(linear);
    }

    @Override
    public void showProgress()
    {

    }

    @Override
    public void hideProgress()
    {
        // Only stops the load-more indicator; load-more stays enabled so the user can pull again.
        twink_scroll.finishLoadmore();
    }

    @Override
    public void updateList(List list, int type)
    {
        // The cap is checked before a page is added: with pages of five, a list of 45 rows takes
        // one more page to reach 50, and the next call is refused with a toast and load-more
        // turned off.
        if (linearlistView.getChildCount() < 50)
        {
            // Types other than 1 to 3 add nothing and leave the loading state unchanged.
            switch (type)
            {
                case 1:
                    addRechargeRecord(list);
                    break;
                case 2:
                    addConsumeResult(list);
                    break;
                case 3:
                    addPredistribute(list);
                    break;
            }
        } else
        {
            twink_scroll.finishLoadmore();
            twink_scroll.setEnableLoadmore(false);
            Toast.makeText(this, "已超过查询上限50条记录", Toast.LENGTH_LONG).show();
        }

    }

    private void addRechargeRecord(List<Map<String, String>> list)
    {
        // Exactly five items count as a full page and keep load-more on; one to four items are
        // added and end paging through onFinish; zero or more than five add nothing and also end
        // paging.
        if (list.size() == 5)
        {
            for (int i = 0; i < list.size(); i++)
            {
                LinearRechargeResult linear = new LinearRechargeResult(this);
                linear.setData(list.get(i));
                linearlistView.addView(linear.getView());
            }
        } else if (list.size() < 5 && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                LinearRechargeResult linear = new LinearRechargeResult(this);
                linear.setData(list.get(i));
                linearlistView.addView(linear.getView());
            }
            onFinish();
        } else
        {
            onFinish();
        }
    }

    /**
     * Same page-size rule as addRechargeRecord, with consume record rows.
     */
    private void addConsumeResult(List<Map<String, String>> list)
    {

        if (list.size() == 5)
        {
            for (int i = 0; i < list.size(); i++)
            {
                LinearConsumeResult linear = new LinearConsumeResult(this);
                linear.setData(list.get(i));
                linearlistView.addView(linear.getView());
            }
        } else if (list.size() < 5 && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                LinearConsumeResult linear = new LinearConsumeResult(this);
                linear.setData(list.get(i));
                linearlistView.addView(linear.getView());
            }
            onFinish();
        } else
        {
            onFinish();
        }
    }

    /**
     * Same page-size rule as addRechargeRecord, with predistribute record rows.
     */
    private void addPredistribute(List<Map<String, String>> list)
    {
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
        // Load-more is left enabled here, so a failed query can be retried with another pull.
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

    /**
     * fromPage and toPage are required by the view contract and do nothing in this screen.
     */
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

    class MyClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    }

    /**
     * Every bottom pull sends the same bean and selectedType to queryRecord; the screen changes
     * only when updateList, onError or onFinish is called.
     */
    class MyRefreshListener extends RefreshListenerAdapter
    {
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout)
        {
            presenter.queryRecord(bean, selectedType);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Rows are removed and the list reference dropped before the presenter is detached and the
        // superclass runs its own teardown.
        linearlistView.removeAllViews();
        linearlistView = null;
        presenter.detachView();
        super.onDestroy();
    }
}
