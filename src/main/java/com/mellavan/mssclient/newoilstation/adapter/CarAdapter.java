package com.mellavan.mssclient.newoilstation.adapter;

/**
 * Type of the station screens' static carAdapter fields; the cart popups use their own nested
 * CarAdapter, so nothing fills these.
 */
public class CarAdapter {
}
