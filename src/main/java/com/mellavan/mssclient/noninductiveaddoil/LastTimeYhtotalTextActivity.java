/*
 * Shows a text page whose title comes from the "name" extra and whose body is the "url" extra,
 * displayed as plain text; it loads nothing and handles no clicks.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 优惠明细的文字说明：标题为"name"，正文为"url"中的文字（不是网址时由此页显示）
 */
public class LastTimeYhtotalTextActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ew_lasttime_yhtotal_text;
    }

    @Override
    public void initView() {
        setTitleName(getIntent().getStringExtra("name"));
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // A missing extra gives null here, which leaves the text view empty.
        tv_content.setText(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
    }
}
