// Stand-in for the UnionPay SDK (com.unionpay), which no registry serves: the answer codes of a
// secure-element info query; the worker in com.unionpay.b reports ERROR_TIMEOUT when none came.
package com.unionpay;

public class UPSEInfoResp {
    public static final String ERROR_TIMEOUT = "timeout";
}
