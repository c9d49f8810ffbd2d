/*
 * Parses a JSON stream into a WeatherBean on the AsyncTask background thread and delivers the
 * result on the main thread to the listener that the chosen constructor stored. Only the first
 * stream given to execute is read. doInBackground sets error when reading or parsing throws, and
 * onPostExecute passes it to the error callback.
 */
package com.helper;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.telbelix.bean.WeatherBean;
import com.telbelix.callback.OnGetInterialWeatherDataListener;
import com.telbelix.callback.OnGetLocalWeatherDataListener;
import com.utils.FileUtils;

import java.io.InputStream;

/**
 * Reads a weather file (the private copy or the asset) off the main thread and hands the parsed
 * WeatherBean, or an error, to the listener it was built with.
 */
public class WeatherBeanOperaterTask extends AsyncTask<InputStream, Void, WeatherBean> {
    private OnGetLocalWeatherDataListener localListener;
    private OnGetInterialWeatherDataListener interialListener;
    /**
     * Holds the message of the exception caught in doInBackground; if parsing yields null without
     * throwing, this stays null and the error callback receives null.
     */
    private String error;

    public WeatherBeanOperaterTask(OnGetLocalWeatherDataListener listener) {
        localListener = listener;
    }

    public WeatherBeanOperaterTask(OnGetInterialWeatherDataListener listener) {
        interialListener = listener;
    }

    @Override
    protected WeatherBean doInBackground(InputStream... streams) {
        try {
            return new Gson().fromJson(FileUtils.readStream(streams[0]), WeatherBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(WeatherBean bean) {
        // Each constructor sets only one listener and leaves the other null, so this check picks
        // the callback pair that matches the constructor that ran.
        if (localListener != null) {
            if (bean != null) localListener.onGetLocalWeatherDataSuccess(bean);
            else localListener.onGetLocalWeatherDataError(error);
        } else {
            if (bean != null) interialListener.onGetInterialWeatherDataSuccess(bean);
            else interialListener.onGetInterialWeatherDataError(error);
        }
    }
}
