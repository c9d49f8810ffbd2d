/*
 * Callback that receives the JSON result string of a finished payment.
 */
package com.mellavan.mssclient.paycallback;

/**
 * 支付回调
 */

public interface PayCallback {
    void callback(String result);
}
