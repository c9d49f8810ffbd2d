/*
 * Host-supplied handler that EWalletManager stores and hands back through its getter; both jumps
 * take a Context.
 */
package com.mellavan.mssclient.manger;

import android.content.Context;

public interface JumpJinHeWebViewInterface {

    void walletToYJWebView(Context context, String gone_showview, String url);

    void jumpJinHeMore(Context context);

}
