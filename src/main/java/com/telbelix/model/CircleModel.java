/*
 * Loads page data identified by a type string, either from the network or from streams handed in
 * by the caller, and can write a JSON string to a file. The two network methods send the same GET
 * and parse the reply into a CircleInfoBean with Gson; they differ only in the listener interface
 * they report to. The two stream methods pass their input, together with the listener, to a new
 * CircleBeanOperaterTask and return without reading anything.
 */
package com.telbelix.model;

import android.util.Log;

import com.google.gson.Gson;
import com.helper.CircleBeanOperaterTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.bean.CircleInfoBean;
import com.telbelix.callback.OnGetCircleInfoListener;
import com.telbelix.callback.OnGetInterialCircleInfoListener;
import com.telbelix.callback.OnGetLocalCircleInfoListener;
import com.telbelix.callback.OnRefreshCircleInfoListener;
import com.telbelix.contrac.ICircleContract;
import com.utils.HttpType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CircleModel implements ICircleContract.ICircleModel{
    private static final String TAG = "CircleModel";
    /**
     * circlename is appended unencoded as the type parameter. Bodies of six characters or fewer
     * are rejected with a null message without parsing. Longer ones are parsed, and the bean's
     * isResult flag decides between success with the bean and error with its msg.
     */
    @Override
    public void getCircleInfo(String circlename, final OnGetCircleInfoListener listener) {
            OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/unAuthBus/appPage?type=" + circlename)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        if (strInfo.length() > 6) {
                            try {
                                Gson gson = new Gson();
                                CircleInfoBean bean = gson.fromJson(strInfo, CircleInfoBean.class);
                                if (bean.isResult()){
                                    listener.onGetCircleInfoSuccess(bean);
                                }else {
                                    listener.onGetCircleInfoError(bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onGetCircleInfoError(null);
                            }
                        } else {
                            listener.onGetCircleInfoError(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onGetCircleInfoError(null);
                    }
                });
    }

    /**
     * Identical request and parsing to getCircleInfo; only the callbacks differ, so a caller can
     * handle a refresh separately from a first load.
     */
    @Override
    public void refreshCcircleInfo(String circlename, final OnRefreshCircleInfoListener listener) {
        OkGo.<String>get(HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/unAuthBus/appPage?type=" + circlename)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String strInfo = response.body();
                        if (strInfo.length() > 6) {
                            try {
                                Gson gson = new Gson();
                                CircleInfoBean bean = gson.fromJson(strInfo, CircleInfoBean.class);
                                if (bean.isResult()){
                                    listener.onRefreshCircleInfoSuccess(bean);
                                }else {
                                    listener.onRefreshCircleInfoError(bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onRefreshCircleInfoError(null);
                            }
                        } else {
                            listener.onRefreshCircleInfoError(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onRefreshCircleInfoError(null);
                    }
                });
    }

    /**
     * Does no reading itself: the stream and listener go to a new CircleBeanOperaterTask started
     * with execute, and the listener is not called from this method.
     */
    @Override
    public void getLocalCircleInfo(InputStream inputStream, OnGetLocalCircleInfoListener listener) {
        CircleBeanOperaterTask task = new CircleBeanOperaterTask(listener);
        task.execute(inputStream);
    }

    /**
     * Same hand-off as getLocalCircleInfo, but for a FileInputStream and the other listener type;
     * a new task is created on each call.
     */
    @Override
    public void getInterialCircleInfo(FileInputStream inputStream, OnGetInterialCircleInfoListener listener) {
        CircleBeanOperaterTask task = new CircleBeanOperaterTask(listener);
        task.execute(inputStream);
    }

    /**
     * Writes the string as UTF-8, then flushes and closes the given stream, so the caller must not
     * reuse the stream after a successful call. Returns true on success and false after printing
     * the stack trace if writing fails.
     */
    @Override
    public boolean saveIntoFile(String jsonCircleInfo, FileOutputStream outputStream) {
        try {
            outputStream.write(jsonCircleInfo.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
            Log.d(TAG, "save successful");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
