/*
 * Runs several card queries against the shared getData endpoint; each posts an OilCardInfoBean as
 * JSON and sorts the reply by length and shape. Bodies of six characters or fewer are treated as
 * server values and sent to the error callback, except that the list queries and the
 * object-listener queryCard accept the literal "[]" or "{}" as an empty result. Longer bodies are
 * parsed, depending on the method, as a JSONArray, a JSONObject, or an object holding a "rows"
 * array. A parse failure or transport error reports null. queryCard is overloaded on listener
 * type, so the listener passed in chooses which reply format is expected.
 */
package com.telbelix.model;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetOilCardInfoListener;
import com.telbelix.contrac.ICardQueryContract;
import com.utils.HttpType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardQueryModel implements ICardQueryContract.ICardQueryModel {
    /**
     * Example: the body "[]" (length 2) skips the error branch and becomes an empty JSONArray
     * success. The body "005001" is forwarded as an error. A longer body that is not a JSON array
     * throws and reports null.
     */
    @Override
    public void queryBindCard(OilCardInfoBean oilCardInfoBean, final OnGetBindingCardByAcctListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        try {
                            // "[]" is excluded here so that an empty list counts as a success
                            // rather than an error value.
                            if (strInfo.length() <= 6 && !"[]".equals(strInfo)) {
                                listener.onGetBindingCardError(strInfo);
                            } else {
                                JSONArray array = new JSONArray(strInfo);
                                listener.onGetBinddingCardSuccess(array);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * Same reply rules as queryBindCard: results come back as a JSONArray, an empty list included.
     */
    @Override
    public void querySubCard(OilCardInfoBean oilCardInfoBean, final OnGetBindingCardByAcctListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        try {
                            if (strInfo.length() <= 6 && !strInfo.equals("[]")) {
                                listener.onGetBindingCardError(strInfo);
                            } else {
                                JSONArray array = new JSONArray(strInfo);
                                listener.onGetBinddingCardSuccess(array);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * Expects a paged object: its "totalAmount" string and "rows" array go together to the
     * two-argument success callback. A body of seven or more characters that lacks either key
     * throws and reports null.
     */
    @Override
    public void queryCard(OilCardInfoBean oilCardInfoBean, final OnGetBindingCardByAcctListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        try {
                            // Unlike the list queries, short bodies get no exception here, so even
                            // "{}" goes to the error callback as text.
                            if (strInfo.length() > 6) {
                                JSONObject jInfo = new JSONObject(strInfo);
                                JSONArray array = jInfo.getJSONArray("rows");
                                if (array.length() >= 0) {
                                    listener.onGetBinddingCardSuccess(jInfo.getString("totalAmount"), array);
                                } else {
                                    listener.onGetBindingCardError(strInfo);
                                }
                            } else {
                                listener.onGetBindingCardError(strInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * Hands back the raw object. "{}" is parsed as an empty success, while any other body of six
     * characters or fewer goes to onGetError as a server value.
     */
    @Override
    public void queryCard(OilCardInfoBean oilCardInfoBean, final OnGetJsonObjectListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        try {
                            // Example: "{}" (length 2) fails the second test and is parsed, while
                            // "E01" fails the length test only and is forwarded as an error.
                            if (strInfo.length() <= 6 && !strInfo.equals("{}")) {
                                listener.onGetError(strInfo);
                            } else {
                                JSONObject jInfo = new JSONObject(strInfo);
                                listener.onGetSuccess(jInfo);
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
     * Same array handling as queryBindCard, reported through the same listener type.
     */
    @Override
    public void queryPredistributeCard(OilCardInfoBean oilCardInfoBean, final OnGetBindingCardByAcctListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        try {
                            if (strInfo.length() <= 6 && !strInfo.equals("[]")) {
                                listener.onGetBindingCardError(strInfo);
                            } else {
                                JSONArray array = new JSONArray(strInfo);
                                listener.onGetBinddingCardSuccess(array);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * An empty body is not an error for this query. It is turned into a locally built object with
     * cardholder "无" and comptype "0" and reported as success, so in that case callers still
     * receive those two keys.
     */
    @Override
    public void queryMainCardInfo(OilCardInfoBean oilCardInfoBean, final OnGetOilCardInfoListener listener) {
        Gson gson = new Gson();
        String json = gson.toJson(oilCardInfoBean);
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData")
                .upString(json, HttpType.mediaType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        try {
                            // Bodies over six characters are parsed as the card's info object;
                            // those of one to six characters are forwarded as error values.
                            if (strInfo.length() > 6) {
                                JSONObject jInfo = new JSONObject(strInfo);
                                listener.onGetOilCardInfo(jInfo);
                            } else {
                                // Only the exact empty string takes this path; "[]" or "{}" still
                                // go to the error callback as text.
                                if ("".equals(strInfo)){
                                    JSONObject object = new JSONObject();
                                    object.put("cardholder", "无");
                                    object.put("comptype", "0");
                                    listener.onGetOilCardInfo(object);
                                }else{
                                    listener.onGetOilCardIndoError(strInfo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onGetOilCardIndoError(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetOilCardIndoError(null);
                    }
                });
    }
}
