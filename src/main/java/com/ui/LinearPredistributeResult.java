/*
 * Builds one pre-distribution record view from a string map. The constructor inflates a parentless
 * layout and finds its TextViews, setData stores the map and fills them, and getView returns the
 * inflated view for the caller to attach.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.R;

import java.util.Map;

public class LinearPredistributeResult extends LinearLayout {
    private Context mContext;
    private View linearView;
    private Map<String,String> map;
    TextView text_predisbuteTime,text_predisbute_amn,
            text_predisbute_bal,text_rechage_predisbute_date;
    public LinearPredistributeResult(Context context) {
        super(context);
        mContext = context;
        initBasicView();
    }

    private void initBasicView() {
        linearView = LayoutInflater.from(mContext).inflate(R.layout.linear_predistribute_item,null,false);
        text_predisbuteTime = linearView.findViewById(R.id.text_predisbuteTime);
        text_rechage_predisbute_date = linearView.findViewById(R.id.text_rechage_predisbute_date);
        text_predisbute_amn = linearView.findViewById(R.id.text_predisbute_amn);
        text_predisbute_bal = linearView.findViewById(R.id.text_predisbute_bal);
    }

    public void setData(Map<String, String> map) {
        this.map = map;
        initData();
    }

    private void initData() {
        text_predisbuteTime.setText(map.get("opeTime").replace("-","/"));
        // opeTime must have at least 10 characters, or substring throws. Its first ten characters
        // form the date line, with hyphens turned into slashes.
        text_rechage_predisbute_date.setText(map.get("opeTime").substring(0,10).replace("-","/"));
        text_predisbute_amn.setText("¥ "+map.get("amount"));
        text_predisbute_bal.setText("¥ "+map.get("balance"));
    }

    public View getView(){
        return linearView;
    }
}
