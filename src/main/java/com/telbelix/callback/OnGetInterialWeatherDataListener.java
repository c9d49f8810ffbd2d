/*
 * Paired with IMainPageModel.getInterialWeatherData, which reads a FileInputStream. Success yields
 * a WeatherBean, and error yields a string.
 */
package com.telbelix.callback;

import com.telbelix.bean.WeatherBean;

public interface OnGetInterialWeatherDataListener {
    public void onGetInterialWeatherDataSuccess(WeatherBean weatherBean);
    public void onGetInterialWeatherDataError(String content);
}
