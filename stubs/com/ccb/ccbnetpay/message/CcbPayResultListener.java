// Stand-in for the China Construction Bank pay SDK (com.ccb.ccbnetpay), which no registry serves:
// what a payment answers through.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String error);
}
