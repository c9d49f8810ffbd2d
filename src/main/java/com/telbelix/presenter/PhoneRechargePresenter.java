/*
 * Supplies the phone recharge screen with a CircleInfoBean layout through a fallback chain: the
 * network first, then the cached phoneRecharge.json in app-private storage, then the bundled
 * circle/phoneRecharge.json asset. A network result is serialized with Gson and written over the
 * cache before the view is updated. The static StorageHelper.hasCircleInit flag is shared state:
 * once any source succeeds, initData skips the network and starts from the cache. handleRefresh
 * always goes to the network and reports through onRefreshSuccess without touching progress.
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
import com.telbelix.contrac.IPhoneRechargeContract;
import com.telbelix.model.CircleModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhoneRechargePresenter implements IPhoneRechargeContract.IPhoneRechargePresenter<IPhoneRechargeContract.IPhoneRechargeView>
        ,OnGetCircleInfoListener,OnGetLocalCircleInfoListener,OnGetInterialCircleInfoListener,OnRefreshCircleInfoListener{

    static final String TAG = "PhoneRechargePresenter";
    IPhoneRechargeContract.IPhoneRechargeView view;
    ICircleContract.ICircleModel model;
    /**
     * The context is needed to open the private cache file and the assets at every step of the
     * fallback chain.
     */
    Context context;

    public PhoneRechargePresenter(Context context, IPhoneRechargeContract.IPhoneRechargeView view){
        this.attachView(view);
        model = new CircleModel();
        this.context = context;
    }

    @Override
    public void onGetCircleInfoSuccess(CircleInfoBean infoBean) {
        // The model is also checked because saveIntoFile needs it after detach.
        if(view == null || model == null) return;
        Log.d(TAG,"get from CircleInfo");
        view.hideProgress();
        // Once this flag is set, later initData calls read the cache written just below instead of
        // the network.
        StorageHelper.hasCircleInit = true;
        FileOutputStream os;
        try {
            // MODE_PRIVATE replaces any earlier cache, so the file always holds the latest network
            // result.
            os = context.openFileOutput("phoneRecharge.json",Context.MODE_PRIVATE);
            model.saveIntoFile(new Gson().toJson(infoBean),os);
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The layout is shown even if caching failed, because the I/O exceptions are only printed.
        view.initLayout(infoBean);
    }

    @Override
    public void onGetCircleInfoError(String title) {
        if(view == null || model == null) return;
        // fall back to the cached file, then to the bundled asset
        try {
            FileInputStream stream = context.openFileInput("phoneRecharge.json");
            // The outcome arrives in OnGetInterialCircleInfoSuccess or
            // OnGetInterialCircleInfoError; the error path there tries the asset next.
            model.getInterialCircleInfo(stream,this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                InputStream inputStream = context.getAssets().open("circle/phoneRecharge.json");
                model.getLocalCircleInfo(inputStream,this);
            } catch (IOException e1) {
                e1.printStackTrace();
                // Progress is hidden only here, when both the cache and the asset cannot be
                // opened, so the user sees a single final error.
                view.hideProgress();
                view.onError("获取数据失败，请检查网络连接");
            }
        }
    }

    @Override
    public void toPage(String scrollPos,String method,boolean needLogin) {
    }

    @Override
    public void OnGetInterialCircleInfoSuccess(CircleInfoBean infoBean) {
        if(view == null) return;
        Log.d(TAG,"get from InterialphoneRechargeInfo");
        view.hideProgress();
        // The flag is set for every successful source, including the asset, so the next initData
        // goes to the cache file and only reaches the asset again if that file is missing.
        StorageHelper.hasCircleInit = true;
        view.initLayout(infoBean);
    }

    @Override
    public void OnGetInterialCircleInfoError(String title) {
        // This runs when the cache file opened but the model could not read it, so the bundled
        // asset is the last source left.
        if(view == null || model == null) return;
        InputStream stream;
        try {
            stream = context.getAssets().open("circle/phoneRecharge.json");
            model.getLocalCircleInfo(stream,this);
        } catch (IOException e) {
            e.printStackTrace();
            view.hideProgress();
            view.onError("获取数据失败，请检查网络连接");
        }
    }

    @Override
    public void OnGetLocalCircleInfoSuccess(CircleInfoBean infoBean) {
        if(view == null) return;
        Log.d(TAG,"get from LocalphoneRechargeInfo");
        view.hideProgress();
        StorageHelper.hasCircleInit = true;
        view.initLayout(infoBean);
    }

    @Override
    public void OnGetLocalCircleInfoError(String title) {
        // The chain ends here because no source remains after the asset.
        if(view == null) return;
        view.hideProgress();
        view.onError("获取数据失败，请检查网络连接");
    }

    @Override
    public void onRefreshCircleInfoSuccess(CircleInfoBean infoBean) {
        if(view == null || model == null) return;
        Log.d(TAG,"get from phoneRechargeInfo");
        // A refresh also marks the data initialized and replaces the cache with the fresh result.
        StorageHelper.hasCircleInit = true;
        FileOutputStream os;
        try {
            os = context.openFileOutput("phoneRecharge.json",Context.MODE_PRIVATE);
            model.saveIntoFile(new Gson().toJson(infoBean),os);
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        view.onRefreshSuccess(infoBean);
    }

    @Override
    public void onRefreshCircleInfoError(String title) {
        if(view == null) return;
        // A refresh error shows the model's title when one is given and the generic message
        // otherwise.
        if(title != null){
            view.onError(title);
        }else{
            view.onError("获取数据失败，请检查网络连接");
        }
    }

    @Override
    public void initData(String cityName) {
        // No null checks here, so the view and model must be attached; showing progress first
        // matches the hideProgress calls at each end of the chain.
        view.showProgress();
        // The first call after start, or after logout resets the flag in SettingPresenter, goes to
        // the network. Once a load succeeds, the next call reads phoneRecharge.json.
        if(StorageHelper.hasCircleInit == false){
            model.getCircleInfo(cityName,this);
        }else{
            try {
                FileInputStream stream = context.openFileInput("phoneRecharge.json");
                model.getInterialCircleInfo(stream,this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                try {
                    InputStream inputStream = context.getAssets().open("circle/phoneRecharge.json");
                    model.getLocalCircleInfo(inputStream,this);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    view.hideProgress();
                    view.onError("获取数据失败，请检查网络连接");
                }
            }
        }
    }

    @Override
    public void handleRefresh(String cityName) {
        // A refresh ignores hasCircleInit and always asks the network; its result lands in the
        // onRefreshCircleInfo callbacks.
        model.refreshCcircleInfo(cityName,this);
    }

    @Override
    public void attachView(IPhoneRechargeContract.IPhoneRechargeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        // Callbacks that use the model check it for null, so a late result after detach is
        // dropped.
        model = null;
    }
}
