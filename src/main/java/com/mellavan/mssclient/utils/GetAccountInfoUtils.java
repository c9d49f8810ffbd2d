/*
 * Fetches the user's account list from the server and reports the first account to an
 * IGetAccountInfo listener as a small JSON string. The body {"data":{"csrSmy":...}} is posted
 * through OkhttpManager. The reply's data is decrypted with its sysKey, its resultList is parsed
 * into MyAccountInfo objects, and the first entry's amount, balance and accId are sent with code
 * 0. Network failures, decryption or parse errors and any code other than "0000" are reported as
 * code 1 with amount -1 and a message.
 */
package com.mellavan.mssclient.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.manger.IGetAccountInfo;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class GetAccountInfoUtils {
    /**
     * The listener may be null. Each report is guarded, so the request still runs and only logs.
     */
    public static void getAccountList(String csrSmy, final IGetAccountInfo getAccountInfo) {
        JSONObject data = new JSONObject();
        data.put("csrSmy", csrSmy);
        final JSONObject map = new JSONObject();
        map.put("data", data);
        LogUtil.getInstance().e("AccountList-url:" + EW_Constant.REQUEST_GET_ACCOUNT_LIST);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST, map, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // msg holds e.toString(), which gives the exception's class name followed by its
                // message.
                LogUtil.getInstance().e("AccountList-error:" + e.getMessage());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 1);
                jsonObject.put("amount", -1);
                jsonObject.put("msg", e.toString());
                if (getAccountInfo != null)
                    getAccountInfo.getAcctountInfo(jsonObject.toJSONString());
            }

            @Override
            public void onSuccess(String json) {
                LogUtil.getInstance().e("AccountList-response:" + json);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(json, RequestResultInfo.class);
                // A response that does not parse into a RequestResultInfo ends here, and the
                // listener gets no report.
                if (requestResultInfo == null) return;
                if (requestResultInfo.getCode().equals("0000")) {
                    // The key and the ciphertext both come from this same response. The decrypted
                    // text must be a JSON object.
                    String decryptData = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                    LogUtil.getInstance().e("decryptData--:" + decryptData);
                    try {
                        JSONObject jsonObject = JSON.parseObject(decryptData);
                        // resultList must itself be a JSON string, since it is cast to String. Any
                        // other type throws ClassCastException, and the catch below reports it as
                        // code 1.
                        String resultList = (String) jsonObject.get("resultList");
                        List<MyAccountInfo> myAccountInfos = JsonUtil.parseJsonToList(resultList,
                                new TypeToken<List<MyAccountInfo>>() {}.getType());
                        LogUtil.getInstance().e("bugtest","onSuccess: "+myAccountInfos.toString());
                        // Only the first account is reported, and an empty list sends no report at
                        // all. Example success:
                        // {"code":0,"amount":...,"balance":...,"accId":...,"msg":""}.
                        if (myAccountInfos != null && myAccountInfos.size() > 0) {
                            MyAccountInfo myAccountInfo = myAccountInfos.get(0);
                            if (getAccountInfo != null) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("code", 0);
                                jsonObject1.put("amount", myAccountInfo.getAmount());
                                jsonObject1.put("balance", myAccountInfo.getBalance());
                                jsonObject1.put("accId", myAccountInfo.getAccId());
                                jsonObject1.put("msg", "");
                                getAccountInfo.getAcctountInfo(jsonObject1.toJSONString());
                            }
                        }
                    } catch (Exception e) {
                        // Decryption and parse errors are printed and reported as code 1 with
                        // the exception's toString().
                        e.printStackTrace();
                        if (getAccountInfo != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 1);
                            jsonObject.put("amount", -1);
                            jsonObject.put("msg", e.toString());
                            getAccountInfo.getAcctountInfo(jsonObject.toJSONString());
                        }
                    }
                } else {
                    // For a code other than "0000", the server's own msg is passed through in
                    // place of an exception text.
                    if (getAccountInfo != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 1);
                        jsonObject.put("amount", -1);
                        jsonObject.put("msg", requestResultInfo.getMsg());
                        getAccountInfo.getAcctountInfo(jsonObject.toJSONString());
                    }
                }

            }
        });
    }
}
