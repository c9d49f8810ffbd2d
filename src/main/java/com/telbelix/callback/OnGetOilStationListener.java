/*
 * Taken by IMapModel.getOilSationInfo. Stations arrive as a JSONArray, and the error callback has
 * no argument.
 */
package com.telbelix.callback;

import org.json.JSONArray;

public interface OnGetOilStationListener {
    public void getOilStation(JSONArray array);

    public void onGetStationError();
}
