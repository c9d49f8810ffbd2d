/*
 * Paired with IMainPageModel.getLocalWeatherData, which reads an InputStream. Success gives a
 * WeatherBean, and error gives a string.
 */
package com.telbelix.callback;

import com.telbelix.bean.WeatherBean;

public interface OnGetLocalWeatherDataListener {
    public void onGetLocalWeatherDataSuccess(WeatherBean weatherBean);
    public void onGetLocalWeatherDataError(String content);
}
