package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.widget.Toast;

import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MemberInboxInfo;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.http.ServerInterfaceDefinition;
import com.mellavan.mssclient.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Request;

/**
 * 消费确认：展示"saleno"的加油订单（同加油通知单），加油需确认时由用户确认支付；
 * 确认成功后通知加油记录刷新，进入加油成功页。
 */
public class ConsumeInformActivity extends NoticeofRefuelingActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleName("消费确认");
        btn_complete.setText("确认支付");
    }

    @Override
    protected void onComplete() {
        showLoaddingDialog();
        OkhttpManager.getInstance().postNetNoEncryptParams(ServerInterfaceDefinition.CONFIRM_ORDER_INFO, orderParams(), new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ConsumeInformActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                MemberInboxInfo resultInfo = JsonUtil.parseJsonToBean(response, MemberInboxInfo.class);
                if (resultInfo == null) {
                    Toast.makeText(ConsumeInformActivity.this, "确认请求失败", Toast.LENGTH_SHORT).show();
                } else if (resultInfo.isSuccess()) {
                    EventBus.getDefault().post(new EventMessage(10002));
                    startActivity(new Intent(ConsumeInformActivity.this, ConsumeSuccessActivity.class));
                    finish();
                } else {
                    Toast.makeText(ConsumeInformActivity.this, resultInfo.getErrormsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
