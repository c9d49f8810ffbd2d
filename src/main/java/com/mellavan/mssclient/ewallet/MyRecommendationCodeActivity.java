/*
 * Shows the user's invitation code screen. onCreate binds the views, routes all three clickable
 * views to this activity's onClick, and then calls initData, which fills the labels from the user
 * name, phone and code held by EW_Constant. The copy button puts the invitation text on the
 * clipboard. The recommend button swaps the button panel for the code panel. The close icon
 * finishes the activity.
 */
package com.mellavan.mssclient.ewallet;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;

/**
 * 我的推荐码页面
 */

public class MyRecommendationCodeActivity extends Activity implements View.OnClickListener {
    private ImageView iv_finish;
    private TextView tv_rcode;
    private TextView tv_userinfo;
    private TextView tv_recommend_code;
    private Button btn_copy;
    private Button btn_remcommend_firend;
    private LinearLayout llo_recommend_code;
    private LinearLayout llo_recommend_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The translucent status flag is added before setContentView, so the layout is inflated
        // with the status bar already see-through.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_myrecommendation_code);
        iv_finish= (ImageView) findViewById(R.id.iv_finish);
        tv_rcode= (TextView) findViewById(R.id.tv_rcode);
        tv_userinfo= (TextView) findViewById(R.id.tv_userinfo);
        tv_recommend_code= (TextView) findViewById(R.id.tv_recommend_code);
        btn_copy= (Button) findViewById(R.id.btn_copy);
        btn_remcommend_firend= (Button) findViewById(R.id.btn_remcommend_firend);
        llo_recommend_code= (LinearLayout) findViewById(R.id.llo_recommend_code);
        llo_recommend_btn= (LinearLayout) findViewById(R.id.llo_recommend_btn);
        btn_copy.setOnClickListener(this);
        btn_remcommend_firend.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        // initData writes into the TextViews, so it must run after the findViewById calls above.
        initData();
    }

    /**
     * 解析数据
     */
    private void initData() {
        // Masks the middle of the phone number: "13812345678" becomes "138" + "****" + "5678". The
        // number must have at least 7 characters, or substring throws
        // StringIndexOutOfBoundsException; a null phone throws NullPointerException.
        String mobilePhone = com.mellavan.mssclient.constants.EW_Constant.getMobilePhone().substring(0,3);
        mobilePhone=mobilePhone+"****"+
        com.mellavan.mssclient.constants.EW_Constant.getMobilePhone().substring(7,com.mellavan.mssclient.constants.EW_Constant.getMobilePhone().length());
        String userinfo=com.mellavan.mssclient.constants.EW_Constant.getUserName()+mobilePhone+"邀请您加入石化钱包";
        String recommend_code="邀请码："+com.mellavan.mssclient.constants.EW_Constant.getRcode();
        tv_userinfo.setText(userinfo);
        tv_recommend_code.setText(recommend_code);
        tv_rcode.setText(com.mellavan.mssclient.constants.EW_Constant.getRcode());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_copy) {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the user-info line, a newline, then the "邀请码：" line. The bare
            // code in tv_rcode is not added again.
            ClipData  clipData = ClipData.newPlainText("Label",tv_userinfo.getText().toString()+"\n"+tv_recommend_code.getText().toString());
            cmb.setPrimaryClip(clipData);
            Toast.makeText(MyRecommendationCodeActivity.this,"邀请码已复制到剪切板",Toast.LENGTH_SHORT).show();
        } else if (id == R.id.btn_remcommend_firend) {
            // The switch is one-way: nothing in this activity shows the button panel again.
            llo_recommend_btn.setVisibility(View.GONE);
            llo_recommend_code.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_finish) {
            finish();
        }

    }
}
