/*
 * Paired with IMainPageModel.refreshWeatherData. Success gives a WeatherBean, and error gives a
 * string.
 */
package com.telbelix.callback;

import com.telbelix.bean.WeatherBean;

public interface OnRefreshWeatherDataListener {
    public void onRefreshWeatherDataSuccess(WeatherBean weatherBean);
    public void onRefreshWeatherDataError(String content);
}
