package com.telbelix.bean;

import java.util.List;

/**
 * Weather file (server, private weather.json or assets/weather/weather.json); the home page shows the first entry.
 */
public class WeatherBean {
    List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        String weathersign;//天气代码, CodeType.getWeatherIcon
        String weather;//天气描述

        public String getWeathersign() {
            return weathersign;
        }

        public String getWeather() {
            return weather;
        }
    }
}
