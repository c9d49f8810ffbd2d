/*
 * Parses a JSON stream into a CircleInfoBean on the AsyncTask background thread and delivers the
 * result on the main thread to the listener that the chosen constructor stored. Only the first
 * stream given to execute is read. doInBackground sets error when reading or parsing throws, and
 * onPostExecute passes it to the error callback.
 */
package com.helper;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.telbelix.bean.CircleInfoBean;
import com.telbelix.callback.OnGetInterialCircleInfoListener;
import com.telbelix.callback.OnGetLocalCircleInfoListener;
import com.utils.FileUtils;

import java.io.InputStream;

/**
 * Reads a circle page file (the private copy or the asset) off the main thread and hands the
 * parsed CircleInfoBean, or an error, to the listener it was built with.
 */
public class CircleBeanOperaterTask extends AsyncTask<InputStream, Void, CircleInfoBean> {
    private OnGetLocalCircleInfoListener localListener;
    private OnGetInterialCircleInfoListener interialListener;
    /**
     * Holds the message of the exception caught in doInBackground; if parsing yields null without
     * throwing, this stays null and the error callback receives null.
     */
    private String error;

    public CircleBeanOperaterTask(OnGetLocalCircleInfoListener listener) {
        localListener = listener;
    }

    public CircleBeanOperaterTask(OnGetInterialCircleInfoListener listener) {
        interialListener = listener;
    }

    @Override
    protected CircleInfoBean doInBackground(InputStream... streams) {
        try {
            return new Gson().fromJson(FileUtils.readStream(streams[0]), CircleInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(CircleInfoBean bean) {
        // Each constructor sets only one listener and leaves the other null, so this check picks
        // the callback pair that matches the constructor that ran.
        if (localListener != null) {
            if (bean != null) localListener.OnGetLocalCircleInfoSuccess(bean);
            else localListener.OnGetLocalCircleInfoError(error);
        } else {
            if (bean != null) interialListener.OnGetInterialCircleInfoSuccess(bean);
            else interialListener.OnGetInterialCircleInfoError(error);
        }
    }
}
