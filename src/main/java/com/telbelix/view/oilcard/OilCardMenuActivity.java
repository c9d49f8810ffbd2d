/*
 * Menu of oil card functions, where a single click listener maps each row's view id to the screen
 * it starts and the back button finishes. The four query rows all open OilCardQueryActivity and
 * differ only in the int 'type' extra. Card management opens WorkWebviewActivity with an id and a
 * title, and the remaining rows start their screens with no extras. The activity keeps no state
 * besides its views.
 */
package com.telbelix.view.oilcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.applycard.ApplyCardMenuActivity;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.TypefaceTextView;

public class OilCardMenuActivity extends Activity{
    /**
     * View fields are used only to attach the shared listener; nothing else in the class reads
     * them.
     */
    TypefaceTextView btn_oilCardBack;
    LinearLayout linear_oilcard_balance_query;
    LinearLayout linear_oilcard_bank_recharge;
    LinearLayout linear_oilcard_bind;
    LinearLayout linear_oilcard_card_recharge;
    LinearLayout linear_oilcard_consume_query;
    LinearLayout linear_oilcard_distribute_query;
    LinearLayout linear_oilcard_manage;
    LinearLayout linear_oilcard_recharge_query;
    LinearLayout linear_oilcard_apply; //办卡
    LinearLayout linear_oilcard_wechat_recharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_cardmenu);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
    }

    private void initView() {
        btn_oilCardBack = findViewById(R.id.btn_oilCardBack);
        linear_oilcard_balance_query = findViewById(R.id.linear_oilcard_balance_query);
        linear_oilcard_bank_recharge = findViewById(R.id.linear_oilcard_bank_recharge);
        linear_oilcard_bind = findViewById(R.id.linear_oilcard_bind);
        linear_oilcard_card_recharge = findViewById(R.id.linear_oilcard_card_recharge);
        linear_oilcard_consume_query = findViewById(R.id.linear_oilcard_consume_query);
        linear_oilcard_distribute_query = findViewById(R.id.linear_oilcard_distribute_query);
        linear_oilcard_manage = findViewById(R.id.linear_oilcard_manage);
        linear_oilcard_recharge_query = findViewById(R.id.linear_oilcard_recharge_query);
        linear_oilcard_apply = findViewById(R.id.linear_oilcard_apply);
        linear_oilcard_wechat_recharge = findViewById(R.id.linear_oilcard_wechat_recharge);

        // One listener instance serves all eleven clickable views and branches on the view id.
        MyClickListener listener = new MyClickListener();
        btn_oilCardBack.setOnClickListener(listener);
        linear_oilcard_balance_query.setOnClickListener(listener);
        linear_oilcard_bank_recharge.setOnClickListener(listener);
        linear_oilcard_bind.setOnClickListener(listener);
        linear_oilcard_card_recharge.setOnClickListener(listener);
        linear_oilcard_consume_query.setOnClickListener(listener);
        linear_oilcard_distribute_query.setOnClickListener(listener);
        linear_oilcard_manage.setOnClickListener(listener);
        linear_oilcard_recharge_query.setOnClickListener(listener);
        linear_oilcard_apply.setOnClickListener(listener);
        linear_oilcard_wechat_recharge.setOnClickListener(listener);
    }

    /**
     * intent and bundle are fields reused across clicks. Every case that uses them assigns a fresh
     * object first, so extras from one click never carry into the next.
     */
    class MyClickListener implements View.OnClickListener{
        Intent intent;
        Bundle bundle;
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btn_oilCardBack:
                    finish();
                    break;
                case R.id.linear_oilcard_apply:
                    intent = new Intent(OilCardMenuActivity.this, ApplyCardMenuActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_balance_query:
                    // Each query row builds its own bundle, and the 'type' value is the only thing
                    // OilCardQueryActivity receives from this menu.
                    bundle = new Bundle();
                    bundle.putInt("type",0);// 0:balance 1:recharge 2:consume 3:distributer
                    intent = new Intent(OilCardMenuActivity.this, OilCardQueryActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_bank_recharge:
                    // The bank recharge, binding, card recharge and remaining recharge rows start
                    // their screens without extras.
                    intent = new Intent(OilCardMenuActivity.this, BankRechargeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_bind:
                    // BindCardActivity is also where CardRechargeActivity sends the user when its
                    // no-card dialog closes.
                    intent = new Intent(OilCardMenuActivity.this, BindCardActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_card_recharge:
                    // No extras are needed, since CardRechargeActivity starts its own lookup on
                    // its first window focus.
                    intent = new Intent(OilCardMenuActivity.this, CardRechargeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_consume_query:
                    bundle = new Bundle();
                    bundle.putInt("type",2);// 0:balance 1:recharge 2:consume 3:distributer
                    intent = new Intent(OilCardMenuActivity.this, OilCardQueryActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_distribute_query:
                    bundle = new Bundle();
                    bundle.putInt("type",3);// 0:balance 1:recharge 2:consume 3:distributer
                    intent = new Intent(OilCardMenuActivity.this, OilCardQueryActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_manage:
                    intent = new Intent(OilCardMenuActivity.this, WorkWebviewActivity.class);
                    bundle = new Bundle();
                    // The number is passed as is along with a localized title; this menu gives it
                    // no other meaning.
                    bundle.putInt("id", 18); // 卡管理
                    bundle.putString("title",getString(R.string.oilcard_manage_title));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_recharge_query:
                    bundle = new Bundle();
                    bundle.putInt("type",1);// 0:balance 1:recharge 2:consume 3:distributer
                    intent = new Intent(OilCardMenuActivity.this, OilCardQueryActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.linear_oilcard_wechat_recharge:
                    intent = new Intent(OilCardMenuActivity.this, WechatRechargeActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Adds nothing to the default saved state, because the menu has no fields to restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Asks the runtime for a garbage collection as the screen closes; the call is only a hint
        // and may be ignored.
        System.gc();
        super.onDestroy();
    }
}
