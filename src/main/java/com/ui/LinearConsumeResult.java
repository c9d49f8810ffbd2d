/*
 * Builds one consumption record view from a string map. The constructor inflates the item layout
 * and looks up its TextViews, setData stores the map and writes each field, and getView hands out
 * the inflated view. The layout is inflated with no parent, so it is not a child of this
 * LinearLayout; callers add getView() to their own container.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.R;

import java.util.Map;

public class LinearConsumeResult extends LinearLayout {
    private Context mContext;
    private View linearView;
    private Map<String,String> map;
    TextView text_consumeTime,text_consume_amn,text_consume_oil,text_consume_price,
            text_consume_vol,text_consume_balance,text_consume_score,text_consume_point;
    public LinearConsumeResult(Context context) {
        super(context);
        mContext = context;
        initBasicView();
    }

    private void initBasicView() {
        linearView = LayoutInflater.from(mContext).inflate(R.layout.linear_consume_item,null,false);
        text_consumeTime = linearView.findViewById(R.id.text_consumeTime);
        text_consume_amn = linearView.findViewById(R.id.text_consume_amn);
        text_consume_oil = linearView.findViewById(R.id.text_consume_oil);
        text_consume_price = linearView.findViewById(R.id.text_consume_price);
        text_consume_vol = linearView.findViewById(R.id.text_consume_vol);
        text_consume_balance = linearView.findViewById(R.id.text_consume_balance);
        text_consume_score = linearView.findViewById(R.id.text_consume_score);
        text_consume_point = linearView.findViewById(R.id.text_consume_point);
    }

    public void setData(Map<String, String> map){
        this.map = map;
        initData();
    }

    /**
     * The opeTime and addres values must be present, because replace and trim are called on them.
     * Other missing keys show as "null"; for example, a missing amount yields "¥ null". Every
     * hyphen in opeTime becomes a slash, so "a-b-c" shows as "a/b/c".
     */
    private void initData() {
        text_consumeTime.setText(map.get("opeTime").replace("-","/"));
        text_consume_amn.setText("¥ "+map.get("amount"));
        text_consume_oil.setText(map.get("oilno"));
        text_consume_price.setText("¥ "+map.get("price"));
        text_consume_vol.setText(map.get("litter"));
        text_consume_balance.setText("¥ "+map.get("balance"));
        text_consume_score.setText(map.get("getintegral"));
        text_consume_point.setText(map.get("addres").trim());

    }

    public View getView(){
        return linearView;
    }
}
