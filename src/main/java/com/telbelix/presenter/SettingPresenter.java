/*
 * Handles the settings screen: logout, clearing the cache and checking for a new version. Logout
 * runs as a chain. logout asks the model to end the session. onLogoutSuccess posts a level-0
 * MessageEvent, resets StorageHelper flags and asks the model to unregister the push device, after
 * which onDeviceSuccess or onDeviceError stops push work. Separately, a level-4 MessageEvent on
 * EventBus makes this presenter write a logged-out user record to the database, and
 * onUpdateSuccess or onUpdateError then tells the view the logout finished. The presenter
 * registers with EventBus in its constructor and unregisters on that event or in detachView.
 */
package com.telbelix.presenter;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.MainApplication;
import com.telbelix.bean.DeviceUnregisterBean;
import com.telbelix.bean.MessageEvent;
import com.telbelix.bean.UserLogoutBean;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnLogoutListener;
import com.telbelix.contrac.ISettingContract;
import com.telbelix.model.SettingModel;
import com.utils.CodeType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SettingPresenter implements ISettingContract.ISettingPresenter<ISettingContract.ISettingView>,OnLogoutListener,OnBaiduDeviceListener
,OnDBUpdateListener,OnGetJsonObjectListener{
    ISettingContract.ISettingView view;
    SettingModel model;

    public SettingPresenter(ISettingContract.ISettingView view){
        this.attachView(view);
        model = new SettingModel();
        // Registration starts in the constructor, so each instance needs detachView or a level-4
        // event to stop receiving events.
        EventBus.getDefault().register(this);
    }
    /**
     * Priority 4 runs this before lower-priority subscribers, and POSTING mode delivers on the
     * posting thread, which EventBus requires for cancelEventDelivery to work.
     */
    @Subscribe(priority = 4,threadMode = ThreadMode.POSTING)
    public void onBaiduPushEvent(MessageEvent event){
        if(event.getLevel() == 4){
            // Only level-4 events are consumed; cancelling stops them reaching lower-priority
            // subscribers, and other levels pass through untouched.
            EventBus.getDefault().cancelEventDelivery(event);
            Bundle bundle = event.getBundle();
            if(bundle.getInt("errorCode") == 0){
                Log.d("SettingPresenter","百度云解绑成功");
            }else{
                Log.w("SettingPresenter","百度云解绑失败,返回:" + bundle.getInt("errorCode"));
            }
            //清除数据库登录状态
            EventBus.getDefault().unregister(this);
            // The record copies the current StorageHelper fields but sets login to false, so only
            // the logged-in state changes in the database.
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setRemenber(StorageHelper.isRemember);
            userInfoBean.setAcctNo(StorageHelper.acctNo);
            userInfoBean.setAcctNoMi(StorageHelper.acctNoMi);
            userInfoBean.setEmpolyee(StorageHelper.isEmpolyee);
            userInfoBean.setLogin(false);
            userInfoBean.setSessionNo(StorageHelper.sessionNo);
            userInfoBean.setUserId(StorageHelper.equipmentId);
            userInfoBean.setAcctType(StorageHelper.acctType);
            userInfoBean.setRealName(StorageHelper.realName);
            model.updateUserData(userInfoBean,this);
        }
    }
    @Override
    public void onDeviceSuccess(String message) {
        Log.d("SettingPresenter","注销设备成功");
        // Push work is stopped whether or not device unregistration succeeded, as onDeviceError
        // also does.
        PushManager.stopWork(MainApplication.getInstance());
    }

    @Override
    public void onDeviceError(String retcode) {
        Log.w("SettingPresenter","注销设备失败");
        if(retcode != null){
            // CodeType looks the retcode up under the "baiduPush" key; the message is only logged.
            Log.w("SettingPresenter","退出失败," + CodeType.getErrorCode("baiduPush",retcode));
        }else{
            Log.w("SettingPresenter","退出失败,请检查网络连接");
        }
        PushManager.stopWork(MainApplication.getInstance());
    }

    @Override
    public void onLogoutSuccess(String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin",false);
        // This level-0 event broadcasts isLogin false; onBaiduPushEvent ignores it because it
        // handles only level 4.
        MessageEvent event = new MessageEvent(0,bundle);
        EventBus.getDefault().post(event);

        Log.d("SettingPresenter","退出成功");
        // Resetting hasCircleInit makes PhoneRechargePresenter fetch from the network on its next
        // initData.
        StorageHelper.hasCircleInit = false;
        StorageHelper.isEmpolyee = false;
        StorageHelper.isLogin = false;
        //注销百度设备
        DeviceUnregisterBean bean = new DeviceUnregisterBean();
        bean.setBaiduEquipmentId(StorageHelper.equipmentId);
        // The device is unregistered with the stored equipment id and the account number as user
        // id.
        bean.setUserId(StorageHelper.acctNo);
        model.unregisterDevice(bean,this);
    }

    @Override
    public void onLogoutError(String retcode) {
        // On success the progress shown by logout stays up until onUpdateSuccess or onUpdateError
        // hides it.
        view.hideProgress();
        if(retcode != null){
            view.onError("登出失败,系统错误");
        }else{
            view.onError("登出失败,请检查网络连接");
        }
    }

    @Override
    public void logout() {
        UserLogoutBean bean = new UserLogoutBean();
        bean.setAcctNo(StorageHelper.acctNo);
        bean.setSessionNo(StorageHelper.sessionNo);
        view.showProgress();
        model.logout(bean,this);
    }

    @Override
    public void clearCacheHandle() {
        view.showProgress();
        // clearCache returns its result at once, so progress is shown and hidden within this call.
        if(model.clearCache(view.getActivity().getApplicationContext())){
            view.hideProgress();
            view.onClearCacheSuccess();
        }else{
            view.hideProgress();
            view.onError("清除失败");
        }
    }

    @Override
    public void checkVersion() {
        view.showProgress();
        // The answer comes back through onGetSuccess or onGetError, which this presenter
        // implements as a JSON object listener.
        model.checkVersion(this);
    }

    @Override
    public void attachView(ISettingContract.ISettingView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        // The model's database task is cancelled while the model is still referenced, before it is
        // dropped.
        model.cancelDBTask();
        model = null;
        view = null;
    }

    @Override
    public void onUpdateSuccess() {
        if (view == null) return;
        Log.d("SettingPresenter","数据库更新成功");
        view.hideProgress();
        view.onLogoutSuccess();
    }

    /**
     * A failed database update still reports logout success, because the server logout has already
     * succeeded by then.
     */
    @Override
    public void onUpdateError(String message) {
        if (view == null) return;
        Log.d("SettingPresenter",message);
        view.hideProgress();
        view.onLogoutSuccess();
    }

    @Override
    public void onGetSuccess(JSONObject jsonObject) {
        if (view == null) return;
        view.hideProgress();
        try{
            // All four keys are required; if any is missing, a JSONException sends control to the
            // "check update failed" branch below.
            String version = jsonObject.getString("version");
            String url = jsonObject.getString("url");
            String msg = jsonObject.getString("message");
            String apkName = jsonObject.getString("apkName");
            PackageInfo packageInfo = view.getActivity().getPackageManager().getPackageInfo(view.getActivity().getPackageName(),0);
            // The check is exact string equality, so "1.2" against "1.2.0", or a server version
            // lower than the installed one, still counts as a new version.
            if(packageInfo.versionName.equals(version)){
                view.onError("当前无新版本");
            }else{
                // The update details are stored as extras on the activity's current Intent instead
                // of being passed to onHasNewVersion.
                view.getActivity().getIntent().putExtra("hasNewVer",true);
                view.getActivity().getIntent().putExtra("version",version);
                view.getActivity().getIntent().putExtra("url",url);
                view.getActivity().getIntent().putExtra("msg",msg);
                view.getActivity().getIntent().putExtra("apkName",apkName);
                view.onHasNewVersion();
            }
        }catch (Exception e){
            e.printStackTrace();
            view.onError("检查更新失败");
        }
    }

    @Override
    public void onGetError(String retcode) {
        if (view == null) return;
        // hasNewVer is set on the intent before the error is shown, here as a string value.
        view.getActivity().getIntent().putExtra("hasNewVer",String.valueOf(false));
        view.hideProgress();
        view.onError("更新失败,请检查网络连接");
    }
}
