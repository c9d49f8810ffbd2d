/*
 * Shows the e-wallet about page and opens the service agreement in RegistUserAgreementActivity
 * when its agreement row is tapped.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class AboutEwalletActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_ewallet;
    }

    @Override
    public void initView() {
        setTitleName("服务协议");
        findViewById(R.id.llo_service_agreement).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        if(view.getId() == R.id.llo_service_agreement){
            // The agreement screen gets the page to load and its heading only through the "url"
            // and "title" extras, so these keys must match what RegistUserAgreementActivity reads.
            Intent intent = new Intent(this, RegistUserAgreementActivity.class);
            intent.putExtra("url","https://static.example/agreement/walletServeProtocol.html");
            intent.putExtra("title", "《用户服务协议书》");
            startActivity(intent);
        }
    }


}
