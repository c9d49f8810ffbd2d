/*
 * Reuses the refuel notice screen, relabelled for payment confirmation, so that its bottom button
 * always confirms the order whatever its loaded status.
 */
package com.mellavan.mssclient.noninductiveaddoil;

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
        confirmOrder();
    }
}
