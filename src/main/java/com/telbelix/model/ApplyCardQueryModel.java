/*
 * Looks up a card application with a single GET request and reports the JSON reply through an
 * OnGetJsonObjectListener. It uses the same convention as the application upload: a true "result"
 * yields the whole object, a false one yields the "code" string, and parse or transport failures
 * yield null.
 */
package com.telbelix.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.contrac.IApplyCardQueryContract;
import com.utils.HttpType;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCardQueryModel implements IApplyCardQueryContract.IApplyCardQueryModel {
    static final String TAG = "ApplyCardQueryModel";

    @Override
    public void queryCard(String idcard, final OnGetJsonObjectListener listener) {
        // The argument is appended as-is as the name query parameter with no URL encoding, so
        // characters such as spaces or & are sent unescaped.
        OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/unAuthBus/queryApplyCard?name=" + idcard)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        try {
                            JSONObject jInfo = new JSONObject(strInfo);
                            boolean result = jInfo.getBoolean("result");
                            if (result){
                                listener.onGetSuccess(jInfo);
                            }else {
                                listener.onGetError(jInfo.getString("code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the body is not JSON or lacks "result" or, on a false
                            // result, "code"; null marks a reply that could not be read.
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
