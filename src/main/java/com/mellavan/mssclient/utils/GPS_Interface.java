/*
 * Callback that receives the combined location on/off state after each provider change.
 */
package com.mellavan.mssclient.utils;

/**
 * 定位开关变化的回调
 */
public interface GPS_Interface {

    void gpsSwitchState(boolean gpsOpen);
}
