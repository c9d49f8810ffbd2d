/*
 * MVP contract for a card application form. The presenter handles image picking, permission
 * requests and uploading a JSONObject of form data. The model checks an ID-card string and
 * uploads, answering through OnGetJsonObjectListener. The view shows progress, images, errors and
 * upload success, and exposes its Activity and Context.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.presenter.IPresenter;

import java.io.File;

import org.json.JSONObject;

public interface IApplyCardContract extends IPresenter {

    public interface IApplyCardView {

        public void showProgress();

        public void hideProgress();

        public void onError(String content);

        public void fromPage();

        public void toPage();

        /**
         * The two updateImage overloads take either a local File or a url string, each with an int
         * type.
         */
        public void updateImage(File file, int type);

        public void updateImage(String url, int type);

        public Activity getActivity();

        public Context getContext();

        public void onUploadSuccess(String content);
    }

    public interface IApplyCardModel {

        public boolean verifyIDCard(String content);

        public void uploadInfo(JSONObject infoObject, OnGetJsonObjectListener listener);
    }

    public interface IApplyCardPresenter<T> extends IPresenter<T> {
        public void handleImage(int type);

        /**
         * Varargs lets a single call request several permission codes at once.
         */
        public void requestPerMissions(int... requestCodes);

        /**
         * The parameters match Android's onRequestPermissionsResult, so an Activity can forward
         * that callback's arguments unchanged.
         */
        public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);

        public void handleUpload(JSONObject infoObject);


    }

}
