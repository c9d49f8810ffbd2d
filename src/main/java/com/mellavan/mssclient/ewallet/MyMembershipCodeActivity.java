/*
 * Shows the member's name, a masked phone number and a QR code for their membership code. initView
 * fills in the texts from EW_Constant. initData requests the code with a signed body, and on
 * retCode 1 the returned data string is rendered as a QR bitmap into iv_code. The custom title's
 * left area closes the screen.
 */
package com.mellavan.mssclient.ewallet;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.FindQrcodeResult;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.utils.ZXingUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MyMembershipCodeActivity extends MyBaseActivity {
    private ImageView iv_code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_membershipcode;
    }


    @Override
    public void initView() {
        // Makes the status bar transparent over the header. The null argument means no view is
        // given extra top offset.
        StatusBarUtil.setTransparentForImageView(this, null);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        TextView tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_user_name.setText(EW_Constant.getUserName());
        String mobilePhone = EW_Constant.getMobilePhone();
        // Keeps the first 3 and last digits and masks the middle, so the phone needs at least 7
        // characters. For example, 12345678901 becomes "(123****8901)".
        tv_user_phone.setText("("+mobilePhone.substring(0,3)+"****"+mobilePhone.substring(7,mobilePhone.length())+")");
    }

    @Override
    public void initData() {
        findQRCode();
    }



    private void findQRCode() {
        showLoaddingDialog();
        // A plain HashMap goes straight to the signing helper, the same helper the coupon screen
        // uses.
        Map jsonRequestData = new HashMap<>();
        jsonRequestData.put("systhirduid", EW_Constant.getSysthirduid());
        jsonRequestData.put("syssource",  EW_Constant.getSysSource());
        JSONObject jsonRequestData1 = CalcSignUtils.calcSignYouhui(jsonRequestData);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDQRCODE, jsonRequestData1, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(MyMembershipCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest11", response);
                FindQrcodeResult findQrcodeResult = JsonUtil.parseJsonToBean(response,FindQrcodeResult.class);
                if(findQrcodeResult!=null){
                    if(findQrcodeResult.getRetCode()==1){
                        // Both sides use the same 230dp dimension, so the QR image is square.
                        int height = getResources().getDimensionPixelSize(R.dimen.dp_230);
                        int weight = getResources().getDimensionPixelSize(R.dimen.dp_230);
                        Bitmap bitmap = ZXingUtils.createQRImage(findQrcodeResult.getData(),height, weight);
                        iv_code.setImageBitmap(bitmap);
                    }else{
                        // A non-1 retCode shows the server message and leaves iv_code without a
                        // code image.
                        Toast.makeText(MyMembershipCodeActivity.this, findQrcodeResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(MyMembershipCodeActivity.this, "获取我的会员码失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onClickEvent(View view) {
        if(view.getId() == R.id.layout_titlebar_left){
            finish();
        }
    }
}
