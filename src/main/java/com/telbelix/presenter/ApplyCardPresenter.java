/*
 * Runs the card application screen. It picks one ID photo with GalleryPick, compresses it with
 * LuBan and shows it, then validates the form fields held in a JSONObject and uploads them through
 * ApplyCardModel. The presenter is itself the gallery callback, the permission callback and the
 * upload listener. handleImage sets selectedType, which is read back when compression finishes to
 * tell the view which image slot the file fills. detachView nulls the view, and the compression
 * and upload callbacks return early once it is gone.
 */
package com.telbelix.presenter;

import android.util.Log;

import com.helper.StorageHelper;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.contrac.IApplyCardContract;
import com.telbelix.model.ApplyCardModel;
import com.utils.CodeType;
import com.utils.FileUtils;
import com.utils.IDCardUtils;
import com.utils.PermissionUtils;
import com.utils.compress.LuBanWithoutRxJava;
import com.utils.compress.OnCompressListener;
import com.utils.loader.GlideImageLoader;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCardPresenter implements IApplyCardContract.IApplyCardPresenter<IApplyCardContract.IApplyCardView>, PermissionUtils.PermissionGrant
        , IHandlerCallBack, OnGetJsonObjectListener {

    String TAG = "ApplyCardPresenter";
    IApplyCardContract.IApplyCardView view;
    ApplyCardModel model;
    GalleryConfig galleryConfig;
    /**
     * This list is also the gallery config's pathList, so it holds the current pick and is
     * rewritten each time.
     */
    List<String> list;
    /**
     * Image slot chosen in handleImage and passed back to the view with the compressed file.
     */
    int selectedType;
    LuBanWithoutRxJava luban;

    public ApplyCardPresenter(IApplyCardContract.IApplyCardView view) {
        attachView(view);
        model = new ApplyCardModel();
        list = new ArrayList<>();
        /* 相册参数配置*/
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())// ImageLoader 加载框架
                .iHandlerCallBack(this)// 监听接口
                .provider(this.view.getContext().getPackageName() + ".fileprovider")   // provider
                .pathList(list)// 记录已选的图片
                .multiSelect(false)// 是否多选
                .multiSelect(false, 9)// 配置是否多选的同时 配置多选数量
                .maxSize(9)// 配置多选时 的多选数量
                .crop(false)// 是否开启裁剪功能
                .crop(false, 1, 1, 500, 500)// 配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(true)// 是否显示相机按钮
                .filePath("/Gallery/Pictures")//图片存放路径
                .build();
        luban = LuBanWithoutRxJava.get(this.view.getContext()); // 获取单例
    }

    @Override
    public void handleImage(int type) {
        selectedType = type;
        // Uses the same config each time, so the picked photo always returns to this presenter's
        // onSuccess.
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(view.getActivity());
    }

    @Override
    public void handleUpload(JSONObject object) {
        try {
            // Checks run in order and stop at the first failure, so one message is shown at a
            // time. Email and promoter are optional: an empty email skips the format check. A
            // promoter must be empty or exactly 11 characters, so length 0 or 11 passes and 10
            // fails. A missing key throws JSONException and lands in the catch.
            if (object.getString("name").equals("")) {
                view.onError("请输入姓名");
            } else if (object.getString("mobile").length() != 11) {
                view.onError("请输入11位手机号");
            } else if (!IDCardUtils.checkEmail(object.getString("email")) && object.getString("email").length() != 0) {
                view.onError("邮箱格式错误");
            } else if (!IDCardUtils.isValidatedAllIdcard(object.getString("idNo"))) {
                view.onError("身份证格式错误");
            } else if (object.getString("frontImgPath").equals("")) {
                view.onError("请选择身份证正面照");
            } else if (object.getString("oppoImgPath").equals("")) {
                view.onError("请选择身份证背面照");
            } else if (object.getString("address").length() < 5) {
                view.onError("请输入详细地址");
            } else if (object.getString("promoter").length() != 0 && object.getString("promoter").length() != 11) {
                view.onError("请输入11位推荐人手机号");
            } else if (!object.getBoolean("check")) {
                view.onError("请先阅读并同意章程");
            } else {
                // The extra fields are added only after validation passes. Each name is the bare
                // file name, so /a/b/front.jpg gives front.jpg, and the full paths stay in the
                // object too.
                object.put("acctNo", StorageHelper.acctNo);
                object.put("frontImgName", new File(object.getString("frontImgPath")).getName());
                object.put("oppoImgName", new File(object.getString("oppoImgPath")).getName());
                view.showProgress();
                // This presenter is the listener, so the reply arrives in onGetSuccess or
                // onGetError.
                model.uploadInfo(object, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("提交失败，参数错误");
        }
    }


    @Override
    public void requestPerMissions(int... requestCodes) {
        // Each code is requested on its own. Grants return through handlePermissionResult to
        // onPermissionGranted.
        for (int i = 0; i < requestCodes.length; i++) {
            PermissionUtils.requestPermission(view.getActivity(), requestCodes[i], this);
        }
    }

    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.requestPermissionsResult(view.getActivity(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void attachView(IApplyCardContract.IApplyCardView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        galleryConfig = null;
        luban = null;
        view = null;
        model = null;
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        // Codes 0–6 and 100 are only logged; 999 is the only code that calls into the view.
        switch (requestCode) {
            case 0:
                Log.d("授权结果", "CAMERA授权成功");
                break;
            case 1:
                Log.d("授权结果", "WRITE_EXTERNAL_STORAGE授权成功");
                break;
            case 2:
                Log.d("授权结果", "READ_PHONE_STATE授权成功");
                break;
            case 3:
                Log.d("授权结果", "ACCESS_FINE_LOCATION授权成功");
                break;
            case 4:
                Log.d("授权结果", "ACCESS_COARSE_LOCATION授权成功");
                break;
            case 5:
                Log.d("授权结果", "READ_EXTERNAL_STORAGE授权成功");
                break;
            case 6:
                Log.d("授权结果", "WRITE_CONTACTS授权成功");
                break;
            case 100:// 多权限
                Log.d("授权结果", "MULTI_PERMISSION授权成功");
                break;
            case 999:// 交由页面处理
                view.fromPage();
                break;
            default:
                Log.d("授权结果", "无此权限");
                break;
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: 开启");
    }

    @Override
    public void onSuccess(List<String> photoList) {
        Log.d(TAG, "onSuccess: 返回数据");
        // list is the gallery's pathList, so it is cleared and refilled to match the new pick.
        // Only the first path is compressed, since multiSelect is off.
        list.clear();
        for (String s : photoList) {
            Log.d(TAG, s);
            list.add(s);
        }
        File file = new File(list.get(0));
        // The size is read only for logging, so a failure here is printed and ignored. For
        // example, 2,300,000 bytes logs as 2246KB (integer division by 1024).
        try {
            long fileSize = FileUtils.getFileSize(file);
            Log.d("PhotoImage", "image size:" + String.valueOf(fileSize / 1024) + "KB");
        } catch (Exception e) {
            e.printStackTrace();

        }
        luban.load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Compression can finish after detachView, so each callback returns if the
                        // view is gone.
                        if (view == null) return;
                        view.showProgress();
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (view == null) return;
                        view.hideProgress();
                        view.updateImage(file.getAbsolutePath(), selectedType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) return;
                        view.hideProgress();
                        e.printStackTrace();
                        // An empty path signals failure to the view for the selected slot.
                        view.updateImage("", selectedType);
                    }
                }).launch();   //启动压缩
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel: 取消");
    }

    @Override
    public void onFinish() {
        Log.d(TAG, "onFinish: 结束");
    }

    @Override
    public void onError() {
        Log.d(TAG, "onError: 出错");
    }

    @Override
    public void onGetSuccess(JSONObject object) {
        if (view == null) return;
        view.hideProgress();
        try {
            String code = object.getString("code");
            // Only "0000" is success. Any other code is turned into text by CodeType under the
            // applyCard group.
            if (code.equals("0000")) {
                view.onUploadSuccess("预约申请成功");
            } else {
                view.onError(CodeType.getErrorCode("applyCard", code));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("提交失败,请检查网络连接");
        }
    }

    @Override
    public void onGetError(String code) {
        if (view == null) return;
        view.hideProgress();
        // A non-null code came from the server and is translated. Null means a transport or parse
        // failure and gets a generic network message.
        if (code != null) {
            view.onError(CodeType.getErrorCode("applyCard", code));
        } else {
            view.onError("提交失败,请检查网络连接");
        }

    }
}
