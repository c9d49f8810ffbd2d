/*
 * Sends oil card requests to one shared endpoint, /csp_rest/restful/getData, each posting the Gson
 * JSON of an OilCardInfoBean with HttpType.mediaType. The methods send identical requests, so they
 * differ only in the bean the caller fills in. The info lookup reads bodies longer than six
 * characters as a JSON object and shorter ones as an error value. The three binding calls share
 * identical code and succeed only when the body is exactly "005001"; any other body goes to the
 * error callback as-is.
 */
package com.telbelix.model;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnBindCardListener;
import com.telbelix.callback.OnGetOilCardInfoListener;
import com.telbelix.contrac.IBindCardContract;
import com.utils.HttpType;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardModel implements IBindCardContract.IBindCardModel {
    static final String TAG = "BindCardModel";

    /**
     * A fresh Gson is built per call. The listener receives either the parsed object or an error
     * value once per response, with null meaning no usable body.
     */
    @Override
    public void getOilCardInfo(OilCardInfoBean oilCardInfoBean, final OnGetOilCardInfoListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        // Example: the body "005001" has six characters and goes unparsed to
                        // onGetOilCardIndoError("005001"). A seven-character or longer body is
                        // parsed, and if that parse fails the callback gets null. Short bodies
                        // like "[]" or "{}" also take the error path with their text.
                        if (strInfo.length() > 6) {
                            try {
                                JSONObject jInfo = new JSONObject(strInfo);
                                listener.onGetOilCardInfo(jInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onGetOilCardIndoError(null);
                            }
                        } else {
                            listener.onGetOilCardIndoError(strInfo);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetOilCardIndoError(null);
                    }
                });
    }

    /**
     * Success is an exact match on the whole body. A reply with surrounding whitespace, or one
     * wrapped in JSON, counts as an error and is forwarded verbatim.
     */
    @Override
    public void bindMainCard(OilCardInfoBean oilCardInfoBean, final OnBindCardListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        if (strInfo.equals("005001")) {
                            // The matched body itself is handed to the success callback.
                            listener.onBindCardSuccess(strInfo);
                        } else {
                            listener.onBindCardError(strInfo);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Null here means no server body was received, as opposed to a server-sent
                        // value passed on above.
                        listener.onBindCardError(null);
                    }
                });
    }

    /**
     * Same request and reply handling as bindMainCard; only the bean the caller fills in differs.
     */
    @Override
    public void bindSubCard(OilCardInfoBean oilCardInfoBean, final OnBindCardListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        if (strInfo.equals("005001")) {
                            listener.onBindCardSuccess(strInfo);
                        } else {
                            listener.onBindCardError(strInfo);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onBindCardError(null);
                    }
                });
    }

    /**
     * Same request and reply handling as bindMainCard and bindSubCard, with the same success body.
     */
    @Override
    public void bindOtherCard(OilCardInfoBean oilCardInfoBean, final OnBindCardListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        if (strInfo.equals("005001")) {
                            listener.onBindCardSuccess(strInfo);
                        } else {
                            listener.onBindCardError(strInfo);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onBindCardError(null);
                    }
                });
    }
}
