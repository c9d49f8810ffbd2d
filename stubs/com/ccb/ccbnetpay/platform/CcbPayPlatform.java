// Stand-in for the China Construction Bank pay SDK (com.ccb.ccbnetpay), which no registry serves.
// Pay apps are not rebuilt and this one answers unpaid: pay() tells the listener, on the activity's
// UI thread, that the order was not paid.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {
    private final Activity activity;
    private final CcbPayResultListener listener;
    private final String params;

    private CcbPayPlatform(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
        params = builder.params;
    }

    public void pay() {
        activity.runOnUiThread(() -> listener.onFailed("未支付：建设银行客户端未安装（订单 " + params + "）"));
    }

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}
