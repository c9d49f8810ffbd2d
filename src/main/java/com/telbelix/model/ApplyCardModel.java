/*
 * Submits a card application as one multipart form POST. Seven text fields and two image files are
 * read from a JSONObject, and the server's JSON reply is turned into a success or error callback
 * on an OnGetJsonObjectListener. The ID number check is a separate synchronous call that defers to
 * IDCardUtils, and uploadInfo does not call it itself.
 */
package com.telbelix.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.contrac.IApplyCardContract;
import com.utils.HttpType;
import com.utils.IDCardUtils;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCardModel implements IApplyCardContract.IApplyCardModel {
    static final String TAG = "ApplyCardModel";
    /**
     * Content type given to both image parts; it is parsed from "image/jpeg" whatever the field's
     * name says.
     */
    static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");

    /**
     * Every value is read with getString, so a missing key throws JSONException before any request
     * is built or sent, and the listener gets onGetError(null) synchronously. Otherwise the
     * listener hears back from the network callback.
     */
    @Override
    public void uploadInfo(JSONObject jUploadInfo, final OnGetJsonObjectListener listener) {
        try {
            // The image parts get hand-built Content-Disposition headers. The file name sent comes
            // from frontImgName / oppoImgName, while the bytes are read from the separate
            // frontImgPath / oppoImgPath entries, so the sent name and the real path need not
            // match.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("acctNo", jUploadInfo.getString("acctNo"))
                    .addFormDataPart("name", jUploadInfo.getString("name"))
                    .addFormDataPart("mobile", jUploadInfo.getString("mobile"))
                    .addFormDataPart("email", jUploadInfo.getString("email"))
                    .addFormDataPart("idNo", jUploadInfo.getString("idNo"))
                    .addFormDataPart("address", jUploadInfo.getString("address"))
                    .addFormDataPart("promoter", jUploadInfo.getString("promoter"))
                    .addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\"frontImg\";filename=\"" +
                                            jUploadInfo.getString("frontImgName") + "\""),
                            RequestBody.create(MEDIA_TYPE_PNG, new File(jUploadInfo.getString("frontImgPath")))
                    )
                    .addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\"oppositeImg\";filename=\"" +
                                            jUploadInfo.getString("oppoImgName") + "\""),
                            RequestBody.create(MEDIA_TYPE_PNG, new File(jUploadInfo.getString("oppoImgPath")))
                    );

            RequestBody requestBody = builder.build();
            // The body is built beforehand and passed with upRequestBody, and isMultipart(true)
            // marks the request as multipart for OkGo.
            OkGo.<String>post(HttpType.HttpUrl.HttpUrl + "/csp_wechat/api/unAuthBus/submitApplyCard")
                    .isMultipart(true)
                    .upRequestBody(requestBody)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String strInfo = response.body();
                            try {
                                JSONObject jInfo = new JSONObject(strInfo);
                                // getBoolean throws if "result" is missing or not a boolean, which
                                // falls to the catch and reports null instead of a code.
                                boolean result = jInfo.getBoolean("result");
                                if (result){
                                    listener.onGetSuccess(jInfo);
                                }else {
                                    // When "result" is false, the server's "code" string is
                                    // forwarded; if "code" is missing, the catch below reports
                                    // null instead.
                                    listener.onGetError(jInfo.getString("code"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onGetError(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Transport or HTTP failures carry no server code, so null tells them
                            // apart from a server-sent code.
                            listener.onGetError(null);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onGetError(null);
        }
    }

    /**
     * Purely local with no network call; returns whatever IDCardUtils decides for the string.
     */
    @Override
    public boolean verifyIDCard(String idcard) {
        return IDCardUtils.isValidatedAllIdcard(idcard);
    }
}
