/*
 * Lets the user choose how to change the payment password. The face option is shown only when
 * EW_Constant.isOpenedVeriFace is set. The SMS option opens SmsVerificationActivity with type
 * "type_forget_pdw" and closes this screen.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 修改密码时的方式选择
 */

public class ChoiceModifyPasswordMethodActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_modify_password_method;
    }


    @Override
    public void initView() {
        setTitleName("修改支付密码");
        LinearLayout llo_face_swiping = findViewById(R.id.llo_face_swiping);
        // The flag is read once, in initView, so later changes to it do not show or hide the row.
        // A GONE row gets no clicks even though its listener is set.
        if (EW_Constant.isOpenedVeriFace) {
            llo_face_swiping.setVisibility(View.VISIBLE);
        } else {
            llo_face_swiping.setVisibility(View.GONE);
        }
        llo_face_swiping.setOnClickListener(this);
        findViewById(R.id.llo_message_and_cdcode).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.llo_face_swiping) {//人脸识别
        } else if (id == R.id.llo_message_and_cdcode) {//短信验证码
            Intent intent = new Intent(this, SmsVerificationActivity.class);
            // The "type_forget_pdw" type tells SmsVerificationActivity which flow it was opened
            // for.
            intent.putExtra("type", "type_forget_pdw");
            startActivity(intent);
            finish();
        }
    }
}
