/*
 * Computes the great-circle distance between two points with the haversine formula on a sphere of
 * radius 6378.137 km. In every parameter pair the longitude comes before the latitude.
 */
package com.mellavan.mssclient.utils;

public class DistanceCalculationUtils {

    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 计算地球上任意两点(经纬度)距离
     *
     * @param longt1    第一点经度
     * @param lat1      第一点纬度
     * @param longitude 第二点经度
     * @param latitude  第二点纬度
     * @return 返回距离，单位km
     */
    public static double getDistanceKilometre(double longt1, double lat1, double longitude, double latitude) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(latitude);
        double a = radLat1 - radLat2;
        double b = rad(longt1) - rad(longitude);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to 4 decimals of a kilometre, then to metres, then to tens of metres: 1.23456 km
        // gives 1.2346, then 1234.6 m, then round(123.46) = 123, so the result is 1.23 km.
        s = Math.round(s * 10000d) / 10000d;
        s = s * 1000;
        s = Math.round(s / 10) / 100d;

        return s;
    }

    /**
     * 计算两点距离，单位m
     */
    public static double getDistance(double longt1, double lat1, double longitude, double latitude) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(latitude);
        double a = radLat1 - radLat2;
        double b = rad(longt1) - rad(longitude);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // The result is in metres, to a tenth of a metre, because kilometres were rounded to 4
        // decimals before scaling.
        s = Math.round(s * 10000d) / 10000d;
        s = s * 1000;
        return s;
    }

    private static double rad(double a) {
        return a * Math.PI / 180.0;
    }
}
