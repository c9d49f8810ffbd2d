/*
 * Holds one station code as a non-final static String, so any code can reassign it.
 */
package com.mellavan.mssclient.newoilstation.consantst;

public class StationConstants {

    public static String STN_CODE_JS_STORE = "33050022";
}
