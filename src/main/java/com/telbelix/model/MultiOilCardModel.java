/*
 * Sends an OilCardInfoBean, serialized to JSON by Gson, to the shared getData endpoint and turns
 * the reply into listener calls. queryMultiCard returns a JSON array of cards, and bindMultiCards
 * decides whether every card in a batch was bound. Both calls are asynchronous through OkGo, so
 * results arrive later in each StringCallback. Network failures and unparsable bodies both reach
 * the error callback with null.
 */
package com.telbelix.model;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnBindCardsListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.contrac.IMultiOilCardContract;
import com.utils.HttpType;

import org.json.JSONArray;
import org.json.JSONException;

public class MultiOilCardModel implements IMultiOilCardContract.IMultiOilCardModel {
    static final String TAG = MultiOilCardModel.class.getSimpleName();
    /**
     * Both methods post to this same address; they differ only in the bean sent and in how the
     * reply is read.
     */
    static final String URL = HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData";

    @Override
    public void queryMultiCard(OilCardInfoBean bean, final OnGetJsonArrayListener listener) {
        OkGo.<String>post(URL).upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Only a body of exactly six characters is passed through as an error string.
                // Anything else, even a shorter body, is parsed as an array, so "[]" succeeds with
                // an empty array while a four-character non-JSON body fails parsing and reports
                // null.
                if (s.length() == 6) {
                    listener.onGetError(s);
                } else {
                    try {
                        JSONArray array = new JSONArray(s);
                        listener.onGetSuccess(array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure loses the body text; the listener gets null, the same as
                        // a network failure.
                        listener.onGetError(null);
                    }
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
    public void bindMultiCards(OilCardInfoBean bean, final OnBindCardsListener listener) {
        OkGo.<String>post(URL).upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Bodies longer than six characters are read as a per-card result array; six
                // characters or fewer are compared as one code for the whole batch.
                if (s.length() > 6) {
                    try {
                        JSONArray array = new JSONArray(s);
                        // flag ends true only if every element's retcode equals 005001, and the
                        // first other code sets it false and stops the loop. An empty array never
                        // enters the loop, so flag stays false and it is reported through
                        // onBindCardsError(array).
                        boolean flag = false;
                        for (int i = 0; i < array.length(); i++) {
                            String code = array.getJSONObject(i).getString("retcode");
                            if (code.equals("005001")) {
                                flag = true;
                            } else {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) {
                            listener.onBindCardsSuccess("005001");
                        } else {
                            // The whole array, including cards whose retcode was 005001, goes to
                            // the error callback.
                            listener.onBindCardsError(array);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The cast picks the String overload of onBindCardsError, since a bare
                        // null would also match the JSONArray overload used above.
                        listener.onBindCardsError((String) null);
                    }
                } else {
                    if (s.equals("005001")) {
                        listener.onBindCardsSuccess(s);
                    } else {
                        listener.onBindCardsError(s);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onBindCardsError((String) null);
            }
        });
    }
}
