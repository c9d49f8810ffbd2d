/*
 * Screen whose only behaviour is opening EWalletMainActivity through jumptoewallet.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class JumpToEwalletActivity extends MyBaseActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_jump_to_ewallet;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Public, with a single View parameter: the signature that an android:onClick attribute in a
     * layout requires. No listener is set for it in initView.
     */
    public void jumptoewallet(View view){
        Intent intent = new Intent(JumpToEwalletActivity.this,EWalletMainActivity.class);
        startActivity(intent);
    }
}
