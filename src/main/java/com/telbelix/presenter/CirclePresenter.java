/*
 * Supplies circle layout data to the view. It tries the network first, then falls back to a copy
 * saved in internal storage and finally to a copy bundled in assets. A network result is written
 * to circle.json in private storage so later loads can read it. The static
 * StorageHelper.hasCircleInit flag, set by any successful load, makes initData skip the network
 * and start from the saved copy. Each loader reports back through this presenter's listener
 * methods, and the error callbacks chain on to the next source.
 */
package com.telbelix.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.helper.StorageHelper;
import com.telbelix.bean.CircleInfoBean;
import com.telbelix.callback.OnGetCircleInfoListener;
import com.telbelix.callback.OnGetInterialCircleInfoListener;
import com.telbelix.callback.OnGetLocalCircleInfoListener;
import com.telbelix.callback.OnRefreshCircleInfoListener;
import com.telbelix.contrac.ICircleContract;
import com.telbelix.model.CircleModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CirclePresenter implements ICircleContract.ICirclePresenter<ICircleContract.ICircleView>, OnGetCircleInfoListener, OnGetLocalCircleInfoListener, OnGetInterialCircleInfoListener, OnRefreshCircleInfoListener {

    private static final String TAG = "CirclePresenter";
    ICircleContract.ICircleView view;
    ICircleContract.ICircleModel model;
    /**
     * Used to open the private file and the assets; kept for the presenter's lifetime.
     */
    Context context;

    public CirclePresenter(ICircleContract.ICircleView view, Context context) {
        attachView(view);
        this.context = context;
        this.model = new CircleModel();
    }

    @Override
    public void initData() {
        view.showProgress();
        // Once any load has succeeded in this process, the network is skipped and the saved file
        // is read first.
        if (!StorageHelper.hasCircleInit) {
            //未在内存中初始化
            this.model.getCircleInfo("1", this);
        } else {
            try {
                FileInputStream fileInputStream = context.openFileInput("circle.json");
                this.model.getInterialCircleInfo(fileInputStream, this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                //内部存储没有文件，直接读取assets文件
                try {
                    InputStream inputStream = context.getAssets().open("circle/circle.json");
                    this.model.getLocalCircleInfo(inputStream, this);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    //直接报错
                    view.hideProgress();
                    view.onError("获取数据失败，请检查网络连接");
                }
            }
        }
    }

    @Override
    public void handleRefresh() {
        this.model.refreshCcircleInfo("1", this);
    }



    @Override
    public void attachView(ICircleContract.ICircleView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        this.model = null;
    }

    @Override
    public void onGetCircleInfoSuccess(CircleInfoBean result) {
        // model is checked too because detachView clears it and it is needed to save the file.
        if (view == null || model == null) return;
        Log.d(TAG, "get from CircleInfo");
        view.hideProgress();

        // The flag is set before the save, so it stays set even if writing the file fails.
        StorageHelper.hasCircleInit = true;
        try {
            // MODE_PRIVATE replaces any earlier saved copy; write errors are only printed and the
            // fresh data is still shown.
            FileOutputStream fos = context.openFileOutput("circle.json", Context.MODE_PRIVATE);
            model.saveIntoFile(new Gson().toJson(result), fos);
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        view.initLayout(result);
    }

    @Override
    public void onGetCircleInfoError(String exception) {
        if (view == null || model == null) return;
        // A failed network fetch walks the same fallback as initData's cached path: saved file,
        // then asset, then an error.
        try {
            FileInputStream fileInputStream = context.openFileInput("circle.json");
            this.model.getInterialCircleInfo(fileInputStream, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            //内部存储没有文件，直接读取assets文件
            try {
                InputStream inputStream = context.getAssets().open("circle/circle.json");
                this.model.getLocalCircleInfo(inputStream, this);
            } catch (IOException e1) {
                e1.printStackTrace();
                //直接报错
                view.hideProgress();
                view.onError("获取数据失败，请检查网络连接");
            }
        }
    }

    @Override
    public void OnGetLocalCircleInfoSuccess(CircleInfoBean result) {
        if (view == null) return;
        Log.d(TAG, "get from LocalCircleInfo");
        view.hideProgress();
        StorageHelper.hasCircleInit = true;
        view.initLayout(result);
    }

    @Override
    public void OnGetLocalCircleInfoError(String exception) {
        // The asset is the last source, so its failure ends the chain with an error.
        if (view == null) return;
        view.hideProgress();
        view.onError("获取数据失败，请检查网络连接");
    }

    @Override
    public void OnGetInterialCircleInfoSuccess(CircleInfoBean result) {
        if (view == null) return;
        Log.d(TAG, "get from InterialCircleInfo");
        view.hideProgress();
        StorageHelper.hasCircleInit = true;
        view.initLayout(result);
    }

    @Override
    public void OnGetInterialCircleInfoError(String exception) {
        // A saved file that cannot be read falls back to the bundled asset.
        if (view == null || model == null) return;
        try {
            InputStream inputStream = context.getAssets().open("circle/circle.json");
            this.model.getLocalCircleInfo(inputStream, this);
        } catch (IOException e1) {
            e1.printStackTrace();
            //直接报错
            view.hideProgress();
            view.onError("获取数据失败，请检查网络连接");
        }
    }

    @Override
    public void onRefreshCircleInfoSuccess(CircleInfoBean result) {
        // Refresh shows no progress indicator, so success only saves the data and hands it to
        // onRefreshSuccess.
        if (view == null || model == null) return;
        Log.d(TAG, "get from CircleInfo");
        StorageHelper.hasCircleInit = true;
        try {
            FileOutputStream fos = context.openFileOutput("circle.json", Context.MODE_PRIVATE);
            model.saveIntoFile(new Gson().toJson(result), fos);
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        view.onRefreshSuccess(result);
    }

    @Override
    public void onRefreshCircleInfoError(String exception) {
        if (view == null) return;
        // The model's own message is shown when present, otherwise a fixed network message.
        if(exception != null)
        {
            view.onError(exception);
        }
        else
        {
            view.onError("获取数据失败，请检查网络连接");
        }
    }

    @Override
    public void toPage(String url, String title, boolean isNative) {

    }
}
