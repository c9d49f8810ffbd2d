// Stand-in for the UnionPay SDK (com.unionpay), which no registry serves: the worker that asks the
// pay service for secure-element info, of which only what its handler callback f (first commit)
// calls is here. Messages to its handler i are 1 = failed (arg1 code, obj message), 4 = timed out,
// 4000 = answered (obj Bundle); the worker keeps the outcome and whether it has ended.
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

class e {
    final Handler i = new Handler(Looper.getMainLooper(), new f(this));
    int errorCode;
    String errorMessage;
    Bundle result;
    boolean ended;

    static void access$6400(e worker, int code, String message) {
        worker.errorCode = code;
        worker.errorMessage = message;
    }

    static void access$6800(e worker, Bundle result) {
        worker.result = result;
    }

    static void access$8300(e worker) {
        worker.ended = true;
    }
}
