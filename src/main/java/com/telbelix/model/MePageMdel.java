/*
 * Serves the personal page. It logs in for a token, then queries user info, employee status,
 * credit balance, expiring credit and member level. Each method sends one OkGo request and reports
 * through its listener's success or error method. When the server answered, the error carries its
 * code, msg or short body; when the request failed or the reply could not be parsed, it carries
 * null, so callers can tell the two apart.
 */
package com.telbelix.model;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.callback.OnGetCreditBalanceListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetMemLvListener;
import com.telbelix.callback.OnGetPreCreditListener;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.contrac.IMePageContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.utils.HttpType.HttpUrl.HttpUrl;
import static com.utils.HttpType.formType;
import static com.utils.HttpType.mediaType;

public class MePageMdel implements IMePageContract.IMePageModel {
    static final String TAG = "MePageMdel";
    /**
     * Built once, when the class is initialised from HttpUrl; queryUserInfo posts here.
     */
    static final String url = HttpUrl + "/csp_rest/restful/getData";

    /**
     * 获取token
     */
    @Override
    public void getToken(TokenReqBean tokenReqBean, final OnGetTokenListener listener) {
        // Sends the same form body as MainActivityModel.updateToken. Here the bean's values are
        // concatenated as given, so the caller must supply them already encoded and signed.
        OkGo.<String>post(HttpUrl +
                "/csp_wechat/api/auth/login").upString("userName=" + tokenReqBean.getUserName() +
                "&passWord=" + tokenReqBean.getPassWord() +
                "&timeStamp=" + tokenReqBean.getTimeStamp() +
                "&sign=" + tokenReqBean.getSign(), formType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        // A body of six characters or fewer goes to onGetTokenError as-is, while a
                        // false result or unparsable JSON passes null.
                        if (json.length() > 6) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Unlike updateToken, nothing is stored here; the whole reply
                                // object goes to the listener to keep what it needs.
                                if (jsonObject.getBoolean("result")) {
                                    listener.onGetTokenSuccess(jsonObject);
                                } else {
                                    listener.onGetTokenError(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onGetTokenError(null);
                            }

                        } else {
                            listener.onGetTokenError(json);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetTokenError(null);
                    }
                });

    }

    /**
     * 查询用户信息
     */
    @Override
    public void queryUserInfo(OilCardInfoBean query, final OnGetJsonArrayListener listener) {
        // Posts the query bean as JSON. A short body goes to onGetError raw; a longer one must be
        // a JSON array, or null is reported.
        OkGo.<String>post(url).upString(new Gson().toJson(query), mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                if (result.length() > 6) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        listener.onGetSuccess(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetError(null);
                    }
                } else {
                    listener.onGetError(result);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetError(null);
            }
        });
    }

    /**
     * 查询是否为员工
     */
    @Override
    public void queryIsEmpolyee(String acctNo, final OnGetJsonObjectListener listener) {
        OkGo.<String>get(HttpUrl + "/csp_wechat/api/unAuthBus/queryIsEmployee?acctNo=" + acctNo).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                // There is no length check here, so a short non-JSON body ends in
                // onGetError(null). On a false result the "code" string is passed, and if that key
                // is missing the throw also yields null.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("result")) {
                        listener.onGetSuccess(jsonObject);
                    } else {
                        String code = jsonObject.getString("code");
                        listener.onGetError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onGetError(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetError(null);
            }
        });
    }

    /**
     * 查询积分余额
     */
    @Override
    public void queryCreditBalance(String userID, String token, final OnGetCreditBalanceListener listener) {
        // The balance is read as a string from data.integralBalance. A false result passes the
        // server's msg, while a missing data object or field throws and reports null.
        OkGo.<String>get(HttpUrl + "/csp_wechat/api/userJiFen?userID=" + userID + "&token=" + token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("result")) {
                                listener.OnGetCreditBalanceSuccess(jsonObject.getJSONObject("data").getString("integralBalance"));
                            } else {
                                String errorMsg = jsonObject.getString("msg");
                                listener.OnGetCreditBalanceError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.OnGetCreditBalanceError(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.OnGetCreditBalanceError(null);
                    }
                });
    }

    /**
     * 查询到期积分
     */
    @Override
    public void queryPreCredit(String userID, String token, final OnGetPreCreditListener listener) {
        // Same reply handling as queryCreditBalance, reading data.integralMaturity instead.
        OkGo.<String>get(HttpUrl + "/csp_wechat/api/userJiFenFinish?userID=" + userID + "&token=" + token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("result")) {
                                listener.OnGetPreCreditSuccess(jsonObject.getJSONObject("data").getString("integralMaturity"));
                            } else {
                                String errorMsg = jsonObject.getString("msg");
                                listener.OnGetPreCreditError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.OnGetPreCreditError(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.OnGetPreCreditError(null);
                    }
                });
    }

    /**
     * 查询当前等级
     */
    @Override
    public void queryMemLv(String userID, String token, final OnGetMemLvListener lvListener) {
        // Same reply handling again, with the level name taken from data.gradeName and reported
        // through lvListener.
        OkGo.<String>get(HttpUrl + "/csp_wechat/api/userLevel?userID=" + userID + "&token=" + token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("result")) {
                                lvListener.onGetMemLvSuccess(jsonObject.getJSONObject("data").getString("gradeName"));
                            } else {
                                String errorMsg = jsonObject.getString("msg");
                                lvListener.onGetMemLvError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            lvListener.onGetMemLvError(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        lvListener.onGetMemLvError(null);
                    }
                });
    }
}
