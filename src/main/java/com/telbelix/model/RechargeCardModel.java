/*
 * Wraps two asynchronous OkGo requests: fetching the cards bound to an account as a JSON array,
 * and logging in with signed form values to obtain a token object. Each reply body is checked by
 * length first. Short bodies are forwarded to the listener's error callback as they are, and
 * longer ones are parsed as JSON. Parse failures and network errors report null instead.
 */
package com.telbelix.model;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.contrac.IRechargeContract;
import com.utils.HttpType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCardModel implements IRechargeContract.IRechargeModel {
    static final String TAG = RechargeCardModel.class.getSimpleName();

    @Override
    public void queryBinddingCardByAcct(OilCardInfoBean bean, final OnGetBindingCardByAcctListener listener) {
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData").upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                try {
                    // Unlike the other array queries, "[]" is let through here. It is only two
                    // characters but goes to the parser and arrives as an empty array, so an empty
                    // result counts as success. Any other body of six characters or fewer is
                    // treated as an error string.
                    if (s.length() <= 6 && !s.equals("[]")) {
                        listener.onGetBindingCardError(s);
                    } else {
                        JSONArray array = new JSONArray(s);
                        listener.onGetBinddingCardSuccess(array);
                    }
                } catch (JSONException e) {
                    // Both a malformed array and a longer non-JSON body end here, reported as null
                    // rather than the body text.
                    listener.onGetBindingCardError(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetBindingCardError(null);
            }
        });
    }

    @Override
    public void getToken(TokenReqBean tokenParams, final OnGetTokenListener listener) {
        // The presenter hands the values in URL-encoded already, so they join the form body as they are.
        String url = HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/auth/login";
        String form = "userName=" + tokenParams.getUserName()
                + "&passWord=" + tokenParams.getPassWord() + "&timeStamp=" + tokenParams.getTimeStamp() + "&sign=" + tokenParams.getSign();
        // Posted with formType rather than the JSON mediaType that the getData call uses, so the
        // server receives an ordinary form body.
        OkGo.<String>post(url).upString(form, HttpType.formType)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                if (s.length() > 6) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // A missing result field throws JSONException and lands in the catch
                        // below, so it is reported like a parse failure. A present but false
                        // result also reports null, dropping the server's body.
                        boolean result = object.getBoolean("result");
                        if (result) {
                            listener.onGetTokenSuccess(object);
                        } else {
                            listener.onGetTokenError(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetTokenError(null);
                    }
                } else {
                    // Bodies of six characters or fewer are not parsed and reach the listener as
                    // the raw string.
                    listener.onGetTokenError(s);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetTokenError(null);
            }
        });
    }
}
