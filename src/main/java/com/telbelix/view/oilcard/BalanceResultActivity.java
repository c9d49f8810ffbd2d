/*
 * Shows the result of a card balance query as a list of label and value rows. The launching intent
 * carries the result as a JSON string and a serializable map. onCreate finds the row container,
 * creates a presenter and parses the JSON. initBalanceData then picks a fixed label set, chosen by
 * the card type fields, and adds one row per label. None of the contract's view callbacks do
 * anything, and both the on-screen back button and the back key close the screen.
 */
package com.telbelix.view.oilcard;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.ICardQueryResultContract;
import com.telbelix.presenter.CardQueryResultPresenter;
import com.utils.SerializableMap;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceResultActivity extends AppCompatActivity implements ICardQueryResultContract.ICardQueryResultView,View.OnClickListener {

    /**
     * Parent that receives one generated row per label; it is looked up in initView, which must
     * run before initData adds rows.
     */
    LinearLayout linear_query_result_info;
    /**
     * Built in initPresenter; no presenter method is called from this class.
     */
    ICardQueryResultContract.ICardQueryResultPresenter presenter;
    SerializableMap<String> bean;
    /**
     * Parsed from the "resultData" extra; each getString on it throws JSONException when a key is
     * absent, which onCreate catches.
     */
    JSONObject resultData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_result);
        AndroidBug5497Workaround.assistActivity(this);
        // Order matters: the container must be found before initData tries to fill it.
        initView();
        initPresenter();
        // Every field is read before any row is added, so one missing key throws here and the
        // screen shows no rows at all; the user is told.
        try {
            initData();
        }catch(JSONException e) { e.printStackTrace(); Toast.makeText(this, "查询结果数据异常", Toast.LENGTH_LONG).show(); }

    }

    private void initView(){
        linear_query_result_info=findViewById(R.id.linear_query_result_info);
        findViewById(R.id.btn_oilQueryResultBack).setOnClickListener(this);
    }

    private void initPresenter(){
        presenter=new CardQueryResultPresenter(this);
    }

    /**
     * Requires an intent with extras; only a JSON parse or missing-key error is caught by the
     * caller.
     */
    private void initData() throws JSONException{
        String json=this.getIntent().getExtras().getString("resultData");
        bean=(SerializableMap<String>) this.getIntent().getExtras().getSerializable("bean");
        resultData=new JSONObject(json);
        initBalanceData();
    }

    /**
     * Builds two parallel arrays where titles[x] labels result[x]. When cardType is "1" there are
     * nine rows, and the second row is a card-kind label picked from comptype ("4", "3", "2" or
     * anything else). Any other cardType gives eight rows with no kind row. For example, cardType
     * "1" with comptype "3" puts "个人单用户卡" in row two.
     */
    private void initBalanceData() throws JSONException{
        String titles[]=null;
        String result[]=null;
        if("1".equals(resultData.getString("cardType"))){
            String comptype=resultData.getString("comptype");
            if("4".equals(comptype)){
                titles=new String[]{"加油卡卡号","加油卡类型","持卡人","卡账余额","未圈存余额","账户余额","账户积分","卡积分余额","未圈存积分"};
                result=new String[]{
                        resultData.getString("cardNo"),"个人多用户卡",resultData.getString("cardName"),resultData.getString("cardBalance"),
                        resultData.getString("preBalance"),resultData.getString("totalAcount"),resultData.getString("totalIntegral"),
                        resultData.getString("integral"),resultData.getString("preintegral")
                };
            }else if("3".equals(comptype)){
                titles=new String[]{"加油卡卡号","加油卡类型","持卡人","卡账余额","未圈存余额","账户余额","账户积分","卡积分余额","未圈存积分"};
                result=new String[]{
                        resultData.getString("cardNo"),"个人单用户卡",resultData.getString("cardName"),resultData.getString("cardBalance"),
                        resultData.getString("preBalance"),resultData.getString("totalAcount"),resultData.getString("totalIntegral"),
                        resultData.getString("integral"),resultData.getString("preintegral")
                };
            }else if("2".equals(comptype)){
                titles=new String[]{"加油卡卡号","加油卡类型","持卡人","卡账余额","未圈存余额","账户余额","账户积分","卡积分余额","未圈存积分"};
                result=new String[]{
                        resultData.getString("cardNo"),"单位多用户卡",resultData.getString("cardName"),resultData.getString("cardBalance"),
                        resultData.getString("preBalance"),resultData.getString("totalAcount"),resultData.getString("totalIntegral"),
                        resultData.getString("integral"),resultData.getString("preintegral")
                };
            }else{
                // Any comptype other than "4", "3" or "2", including unexpected values, lands
                // here.
                titles=new String[]{"加油卡卡号","加油卡类型","持卡人","卡账余额","未圈存余额","账户余额","账户积分","卡积分余额","未圈存积分"};
                result=new String[]{
                        resultData.getString("cardNo"),"单位单用户卡",resultData.getString("cardName"),resultData.getString("cardBalance"),
                        resultData.getString("preBalance"),resultData.getString("totalAcount"),resultData.getString("totalIntegral"),
                        resultData.getString("integral"),resultData.getString("preintegral")
                };
            }
        }else{
            // Any cardType other than "1" skips the card-kind row, so both arrays are one shorter.
            titles=new String[]{"加油卡卡号","持卡人","卡账余额","未圈存余额","账户余额","账户积分","卡积分余额","未圈存积分"};
            result=new String[]{
                    resultData.getString("cardNo"),resultData.getString("cardName"),resultData.getString("cardBalance"),
                    resultData.getString("preBalance"),resultData.getString("totalAcount"),resultData.getString("totalIntegral"),
                    resultData.getString("integral"),resultData.getString("preintegral")
            };
        }
        // Every branch assigns both arrays with equal lengths, so neither is null here and indexes
        // match.
        for(int x=0;x<titles.length;x++){
            this.addMainLinear(titles[x],result[x]);
        }

    }

    /**
     * Scales dp by the display density; for 15 dp at density 2.0 this gives 30 px, and the cast
     * truncates fractions.
     */
    private int dp2px(Context context, int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds one horizontal row with the label on the left and the value on the right, sharing the
     * width 40/60 through weights on zero-width children.
     */
    private void addMainLinear(String title,String result){
        LinearLayout linear=new LinearLayout(this);
        // The row height of 150 is in raw pixels, unlike the dp-converted padding, so its physical
        // size changes with screen density.
        linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,150));
        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setGravity(Gravity.LEFT);
        linear.setPadding(dp2px(this,15),0,dp2px(this,15),0);
        linear.setBackground(this.getResources().getDrawable(R.drawable.linear_border_grey_bottom));
        TextView text_title=new TextView(this);
        text_title.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,0.4f));
        text_title.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        text_title.setPadding(0,0,0,dp2px(this,8));
        text_title.setTextColor(this.getResources().getColor(R.color.dark));
        text_title.setTextSize(15f);
        text_title.setText(title+" :");
        TextView text_result=new TextView(this);
        text_result.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,0.6f));
        text_result.setGravity(Gravity.END|Gravity.BOTTOM);
        // Only the "未圈存余额" row gets the assertive2 colour. The two-argument getColor exists from
        // API 23 (M), so older devices use the single-argument form.
        if("未圈存余额".equals(title)) {
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
                text_result.setTextColor(this.getResources().getColor(R.color.assertive2,null));
            }else{
                text_result.setTextColor(this.getResources().getColor(R.color.assertive2));
            }
        }else{
            text_result.setTextColor(this.getResources().getColor(com.mellavan.mssclient.R.color.lightgray));
        }
        text_result.setTextSize(14f);
        text_result.setPadding(0,0,0,dp2px(this,8));
        text_result.setText(result);
        linear.addView(text_title);
        linear.addView(text_result);
        linear_query_result_info.addView(linear);
    }

    /**
     * The presenter's progress, list, paging and error callbacks are left empty, so calling them
     * changes nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void updateList(List beanList, int totalCount) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void fromPage() {

    }

    @Override
    public void toPage() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * The back button is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_oilQueryResultBack:
                this.onBackPressed();
                break;
        }
    }

    /**
     * Finishes directly instead of calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
