/*
 * Loads the car-life circle layout from up to three sources in turn: the model's remote fetch, a
 * cached carlife.json in app-private storage, and a bundled asset circle/carlife.json. Each
 * failure callback moves on to the next source, and only the asset's failure reaches the view as
 * an error. Successful remote loads and refreshes are serialized with Gson and written over the
 * cache. The static StorageHelper.hasCircleInit flag is set by any success, so later initData
 * calls skip the network and start from the cache.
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
import com.telbelix.contrac.ICarLifeContract;
import com.telbelix.contrac.ICircleContract;
import com.telbelix.model.CircleModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CarLifePresenter implements ICarLifeContract.ICarLifePresenter<ICarLifeContract.ICarLifeView>,
        OnGetCircleInfoListener, OnGetLocalCircleInfoListener, OnGetInterialCircleInfoListener,
        OnRefreshCircleInfoListener {
    static final String TAG = "CarLifePresenter";
    ICarLifeContract.ICarLifeView view;
    /**
     * Used to open the private cache file and the assets, and it is kept for the presenter's
     * lifetime.
     */
    Context context;
    ICircleContract.ICircleModel model;

    public CarLifePresenter(Context context, ICarLifeContract.ICarLifeView view) {
        this.attachView(view);
        this.context = context;
        this.model = new CircleModel();
    }


    /**
     * Write failures are only logged, so the layout is still shown when caching fails.
     * MODE_PRIVATE replaces any earlier cache.
     */
    @Override
    public void onGetCircleInfoSuccess(CircleInfoBean circleInfoBean) {
        if (view == null) return;
        Log.d(TAG, "get from CarLifeInfo");
        view.hideProgress();
        StorageHelper.hasCircleInit = true;
        try {
            FileOutputStream fout = context.openFileOutput("carlife.json", Context.MODE_PRIVATE);
            model.saveIntoFile(new Gson().toJson(circleInfoBean), fout);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        view.initLayout(circleInfoBean);
    }

    /**
     * A missing cache file falls through to the asset. A cache file that exists but cannot be
     * parsed comes back through OnGetInterialCircleInfoError, which also tries the asset.
     */
    @Override
    public void onGetCircleInfoError(String errorMessage) {
        if (view == null) return;
        try {
            FileInputStream fin = context.openFileInput("carlife.json");
            model.getInterialCircleInfo(fin, CarLifePresenter.this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                InputStream is = context.getAssets().open("circle/carlife.json");
                model.getLocalCircleInfo(is, CarLifePresenter.this);
            } catch (IOException e1) {
                e1.printStackTrace();
                view.hideProgress();
                view.onError("获取数据失败，请检查网络连接");
            }
        }
    }

    /**
     * Data read from the cache is shown but not rewritten.
     */
    @Override
    public void OnGetInterialCircleInfoSuccess(CircleInfoBean circleInfoBean) {
        if (view == null) return;
        Log.d(TAG, "get from InterialCarlifeInfo");
        view.hideProgress();
        StorageHelper.hasCircleInit = true;
        view.initLayout(circleInfoBean);
    }

    @Override
    public void OnGetInterialCircleInfoError(String errorMessage) {
        if (view == null) return;
        try {
            InputStream is = context.getAssets().open("circle/carlife.json");
            model.getLocalCircleInfo(is, CarLifePresenter.this);
        } catch (IOException e1) {
            e1.printStackTrace();
            view.hideProgress();
            view.onError("获取数据失败，请检查网络连接");
        }
    }

    @Override
    public void OnGetLocalCircleInfoSuccess(CircleInfoBean circleInfoBean) {
        if (view == null) return;
        Log.d(TAG, "get from LocalCarlifeInfo");
        view.hideProgress();
        StorageHelper.hasCircleInit = true;
        view.initLayout(circleInfoBean);
    }

    /**
     * The asset was the last source in the chain, so its failure ends the attempt with a network
     * message.
     */
    @Override
    public void OnGetLocalCircleInfoError(String errorMessage) {
        if (view == null) return;
        view.hideProgress();
        view.onError("获取数据失败，请检查网络连接");
    }

    @Override
    public void toPage(java.lang.String title, java.lang.String url, boolean needLogin) {
    }

    /**
     * The screen is updated with onRefreshSuccess rather than initLayout. hideProgress is not
     * called, matching handleRefresh, which never shows progress.
     */
    @Override
    public void onRefreshCircleInfoSuccess(CircleInfoBean circleInfoBean) {
        if (view == null) return;
        Log.d(TAG, "get from CarlifeInfo");
        StorageHelper.hasCircleInit = true;
        try {
            FileOutputStream fout = context.openFileOutput("carlife.json", Context.MODE_PRIVATE);
            model.saveIntoFile(new Gson().toJson(circleInfoBean), fout);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        view.onRefreshSuccess(circleInfoBean);
    }

    /**
     * Refresh failures do not fall back to the cache or the asset. The server's message is
     * preferred when one is present.
     */
    @Override
    public void onRefreshCircleInfoError(String errorMessage) {
        if (view == null) return;
        if (errorMessage != null) {
            view.onError(errorMessage);
        } else {
            view.onError("获取数据失败，请检查网络连接");
        }
    }

    /**
     * When hasCircleInit is false, data is passed to the remote fetch. When it is true, e.g. on a
     * second visit within the same process, carlife.json is read with no network call, and the
     * asset is used if the file is missing.
     */
    @Override
    public void initData(String data) {
        view.showProgress();
        if (!StorageHelper.hasCircleInit) {
            model.getCircleInfo( data, this);
        } else {
            try {
                FileInputStream fin = context.openFileInput("carlife.json");
                model.getInterialCircleInfo(fin, CarLifePresenter.this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                try {
                    InputStream is = context.getAssets().open("circle/carlife.json");
                    model.getLocalCircleInfo(is, CarLifePresenter.this);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    view.hideProgress();
                    view.onError("获取数据失败，请检查网络连接");
                }
            }
        }
    }


    @Override
    public void handleRefresh() {
        model.refreshCcircleInfo("3", this);
    }

    @Override
    public void attachView(ICarLifeContract.ICarLifeView view) {
        this.view = view;
    }

    /**
     * The model is cleared along with the view, so initData and handleRefresh must not be called
     * after detaching.
     */
    @Override
    public void detachView() {
        this.model = null;
        this.view = null;
    }
}
