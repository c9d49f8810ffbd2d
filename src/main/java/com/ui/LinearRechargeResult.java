/*
 * Builds one recharge record view from a string map. The constructor inflates a parentless layout
 * and finds its TextViews, setData stores the map and fills them, and getView returns the view for
 * the caller to add to a container.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.R;

import java.util.Map;

public class LinearRechargeResult extends LinearLayout {
    private Context mContext;
    private View linearView;
    private Map<String,String> map;
    TextView text_rechargeTime,text_rechage_amn,text_rechage_time,text_recharge_bal;
    public LinearRechargeResult(Context context) {
        super(context);
        mContext = context;
        initBasicView();
    }

    private void initBasicView() {
        linearView = LayoutInflater.from(mContext).inflate(R.layout.linear_recharge_item,null,false);
        text_rechargeTime = linearView.findViewById(R.id.text_rechargeTime);
        text_rechage_amn = linearView.findViewById(R.id.text_rechage_amn);
        text_rechage_time = linearView.findViewById(R.id.text_rechage_time);
        text_recharge_bal = linearView.findViewById(R.id.text_recharge_bal);
    }

    public void setData(Map<String, String> map) {
        this.map = map;
        initData();
    }

    private void initData() {
        text_rechargeTime.setText(map.get("opeTime").replace("-","/"));
        text_rechage_amn.setText("¥ "+map.get("amount"));
        // Unlike the full time shown above, this date line keeps its hyphens. opeTime needs at
        // least 10 characters, or substring throws.
        text_rechage_time.setText(map.get("opeTime").substring(0,10));
        text_recharge_bal.setText("¥ "+map.get("balance"));
    }

    public View getView(){
        return linearView;
    }

}
