/*
 * Loads an account's push messages five rows at a time. onRefreshData always asks for page 0, and
 * onLoadMoreData asks for whatever page the caller passes, so the caller keeps the page count.
 * Both accept a reply only when result is true and code equals "0000", then pass the pushMessages
 * array to the listener.
 */
package com.telbelix.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.contrac.IMsgPageContract;

import org.json.JSONException;
import org.json.JSONObject;

import static com.utils.HttpType.HttpUrl.HttpUrl;

public class MsgPageModel implements IMsgPageContract.IMsgPageModel {
    static final String TAG = "MsgPageModel";

    @Override
    public void onRefreshData(String acctNo, final OnGetJsonArrayListener listener) {
        OkGo.<String>get(HttpUrl + "/csp_marketing_web/api/unAuthBus/getPushMessage?acctNo=" + acctNo + "&page=0&rows=5")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Because of &&, code is read here only when result is true. Otherwise
                            // the else branch reads code and passes it on, so a true result with
                            // code "0001" sends "0001" to onGetError. A missing code key takes the
                            // JSONException path and reports null.
                            if (jsonObject.getBoolean("result") && jsonObject.getString("code").equals("0000")) {
                                // A missing pushMessages array also throws and reports null rather
                                // than an empty list.
                                listener.onGetSuccess(jsonObject.getJSONArray("pushMessages"));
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

    @Override
    public void onLoadMoreData(String acctNo, int page, final OnGetJsonArrayListener listener) {
        // page is inserted as given, so page 2 builds "&page=2&rows=5"; the reply is handled
        // exactly as in onRefreshData.
        OkGo.<String>get(HttpUrl + "/csp_marketing_web/api/unAuthBus/getPushMessage?acctNo=" + acctNo + "&page=" + String.valueOf(page) + "&rows=5")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getBoolean("result") && jsonObject.getString("code").equals("0000")) {
                                listener.onGetSuccess(jsonObject.getJSONArray("pushMessages"));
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
}
