package com.mellavan.mssclient.manger;

/**
 * GetAccountInfoUtils.getAccountList 的回调: 一段 JSON, code 0 带 amount、balance、accId, code 1 带 msg.
 */
public interface IGetAccountInfo {

    void getAcctountInfo(String accountInfoJson);
}
