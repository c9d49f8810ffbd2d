/*
 * Contract for a map screen listing oil stations. The model starts location updates on a Baidu
 * LocationClient and fetches stations for a latitude and longitude, returning them as a JSONArray
 * through OnGetOilStationListener. The presenter handles each BDLocation, stopping location,
 * navigation and Android permissions. The view shows the location and a raw station list.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.telbelix.callback.OnGetOilStationListener;
import com.telbelix.presenter.IPresenter;

import java.util.List;

public interface IMapContract extends IPresenter {

    public interface IMapView {

        public void showProgress();

        public void hideProgress();

        /**
         * onError has two overloads, one without text and one with a content string.
         */
        public void onError();

        public void onError(String content);

        public void fromPage();

        public void toPage();

        public void initLocation(BDLocation location);

        public void updateList(List list);

        public void initList();

        public void startNavi();

        public Context getContext();

        public Activity getActivity();

    }

    public interface IMapModel {

        /**
         * Coordinates are strings here, so the caller must convert BDLocation's double latitude
         * and longitude before calling.
         */
        public void getOilSationInfo(String latitude, String longitude,OnGetOilStationListener listener);

        public void initLocation(LocationClient mLocationClient);

    }

    public interface IMapPresenter<T> extends IPresenter<T> {

        public void updateInfo();

        public void handleOilInfo(BDLocation location);

        public void handleLocation();

        public void stopLocation();

        /**
         * Navigation takes the target coordinates as strings plus the station's position in the
         * list.
         */
        public void startNavi(String latitude, String longitude, int position);

        public void requestPerMissions(int... requestCodes);

        /**
         * The parameters match Android's onRequestPermissionsResult, so an Activity can forward
         * that callback's arguments unchanged.
         */
        public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);




    }
}
