/*
 * Gathers the operations behind updating a user's information: fetching the current record,
 * requesting an SMS code, validating an ID-card number, listing provinces, cities and areas, and
 * sending the final update. Region lists have two sources that share listeners. One is a JSON
 * document read from a caller-supplied InputStream synchronously on the calling thread. The other
 * is an asynchronous post of an OilCardInfoBean to the shared getData endpoint. The network array
 * queries share one rule: six or fewer characters are forwarded as an error string, longer bodies
 * are parsed as a JSONArray, and parse or transport failures are reported as null.
 */
package com.telbelix.model;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetAreaArrayListener;
import com.telbelix.callback.OnGetCityArrayListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.callback.OnGetProvinceArrayListener;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.callback.OnUpdateInfoListener;
import com.telbelix.contrac.IUpdateInfoContract;
import com.utils.HttpType;
import com.utils.IDCardUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoModel implements IUpdateInfoContract.IUpdateInfoModel {
    /**
     * Shared by every getData call here; sendSms posts to its own address.
     */
    static final String url = HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/getData";

    @Override
    public void queryUserInfo(OilCardInfoBean bean, final OnGetJsonArrayListener listener) {
        OkGo.<String>post(url).upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Six characters or fewer are passed to onGetError unparsed, so even "[]" ends as
                // an error rather than an empty array.
                if (s.length() > 6) {
                    try {
                        JSONArray array = new JSONArray(s);
                        listener.onGetSuccess(array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetError(null);
                    }
                } else {
                    listener.onGetError(s);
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
    public void sendSms(String phone, final OnSmsListener listener) {
        // The phone argument goes out as the request body exactly as given, under the JSON media
        // type, so any JSON wrapping has to be done by the caller.
        OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_rest/restful/sendMobileCodeMap").upString(phone, HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Every body the server returns, whatever it says, reaches onSendSuccess; only a
                // transport failure reaches onSendError.
                listener.onSendSuccess(s);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onSendError();
            }
        });
    }

    @Override
    public boolean verifyIDCard(String CardId) {
        // Delegates entirely to IDCardUtils; no network call is made.
        return IDCardUtils.isValidatedAllIdcard(CardId);
    }

    @Override
    public void queryProvince(InputStream inputStream, final OnGetProvinceArrayListener listener) {
        // Runs on the caller's thread, so the listener is called before this method returns.
        // Catching Exception covers an unsupported charset, read errors and JSON errors alike, and
        // all of them are reported as OnGetProvinceError(null).
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            inputStreamReader.close();
            // The whole stream must hold a single top-level JSON array; an object here throws and
            // reports null.
            JSONArray array = new JSONArray(builder.toString());
            listener.onGetProvinceSuccess(array);
        } catch (Exception e) {
            e.printStackTrace();
            listener.OnGetProvinceError(null);
        }
    }

    /**
     * Network counterpart of the stream overload above, reporting through the same listener type.
     */
    @Override
    public void queryProvince(OilCardInfoBean bean, final OnGetProvinceArrayListener listener) {
        OkGo.<String>post(url).upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Same length rule as queryUserInfo: a body of six characters or fewer is
                // forwarded unparsed.
                if (s.length() > 6) {
                    try {
                        JSONArray array = new JSONArray(s);
                        listener.onGetProvinceSuccess(array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.OnGetProvinceError(null);
                    }
                } else {
                    listener.OnGetProvinceError(s);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.OnGetProvinceError(null);
            }
        });
    }

    @Override
    public void queryCityByCode(String code, InputStream inputStream, final OnGetCityArrayListener listener) {
        // Synchronous like the province reader; the stream is read completely before the code
        // lookup.
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            inputStreamReader.close();
            JSONObject object = new JSONObject(stringBuilder.toString());
            // The document is an object keyed by the code argument. A code with no entry makes
            // getJSONArray throw, which ends in onGetCityArrayError(null) rather than an empty
            // list.
            JSONArray array = object.getJSONArray(code);
            listener.onGetCityArraySuccess(array);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onGetCityArrayError(null);
        }
    }

    @Override
    public void queryCityByCode(OilCardInfoBean bean, final OnGetCityArrayListener listener) {
        OkGo.<String>post(url).upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // A short body goes to onGetCityArrayError as a string; a longer one that is not a
                // JSON array is reported as null.
                if (s.length() > 6) {
                    try {
                        JSONArray array = new JSONArray(s);
                        listener.onGetCityArraySuccess(array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetCityArrayError(null);
                    }
                } else {
                    listener.onGetCityArrayError(s);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetCityArrayError(null);
            }
        });
    }

    @Override
    public void queryAreaByCode(String code, InputStream inputStream, final OnGetAreaArrayListener listener) {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            inputStreamReader.close();
            JSONObject object = new JSONObject(builder.toString());
            // The area lookup follows the city rule: an unknown code throws and becomes
            // onGetAreaError(null).
            JSONArray array = object.getJSONArray(code);
            listener.onGetAreaSuccess(array);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onGetAreaError(null);
        }
    }

    @Override
    public void queryAreaByCode(OilCardInfoBean bean, final OnGetAreaArrayListener listener) {
        OkGo.<String>post(url).upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Same length split as the other network queries, ending in onGetAreaSuccess or
                // onGetAreaError.
                if (s.length() > 6) {
                    try {
                        JSONArray array = new JSONArray(s);
                        listener.onGetAreaSuccess(array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetAreaError(null);
                    }
                } else {
                    listener.onGetAreaError(s);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onGetAreaError(null);
            }
        });
    }

    @Override
    public void updateUserInfo(OilCardInfoBean bean, final OnUpdateInfoListener listener) {
        OkGo.<String>post(url).upString(new Gson().toJson(bean), HttpType.mediaType).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // Success needs the body to be exactly 004000. Every other body, including JSON,
                // is handed to onUpdateError as it is, and a transport failure gives null.
                if (s.equals("004000")) {
                    listener.onUpdateSuccess(s);
                } else {
                    listener.onUpdateError(s);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onUpdateError(null);
            }
        });
    }
}
