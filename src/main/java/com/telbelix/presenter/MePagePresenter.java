/*
 * Refreshes a profile page by gathering four values from separate asynchronous requests: credit
 * balance, pre-credit, member level, and the phone number from a user-info query. handleRefresh
 * clears the collected state and asks the model about employee status. onGetSuccess(JSONObject)
 * keeps the answer's code, then either fetches a new token when the stored one has expired or
 * starts the four queries directly; onGetTokenSuccess starts the same four after saving the token.
 * Each success callback stores its value and pushes a JSONObject built from whatever has arrived.
 * Error callbacks report unless every value is already present. Token, expiry, account and session
 * numbers are shared through StorageHelper fields.
 */
package com.telbelix.presenter;

import com.helper.CommonEnv;
import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.callback.OnGetCreditBalanceListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetMemLvListener;
import com.telbelix.callback.OnGetPreCreditListener;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.contrac.IMePageContract;
import com.telbelix.model.MePageMdel;
import com.utils.CodeType;
import com.utils.HttpType;
import com.utils.MD5Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MePagePresenter implements IMePageContract.IMePagePresenter<IMePageContract.IMePageView>, OnGetJsonObjectListener, OnGetTokenListener, OnGetCreditBalanceListener, OnGetPreCreditListener, OnGetMemLvListener, OnGetJsonArrayListener {
    IMePageContract.IMePageView view;
    MePageMdel model;
    /**
     * Values collected during one refresh; null means that answer has not arrived or did not
     * succeed.
     */
    String credit = null,preCredit =null, level = null,code, phoneNo = null;
    /**
     * Each flag is set when its matching answer arrives; the credit, pre-credit and level flags
     * are set on errors too.
     */
    boolean isCreditResult = false,isPreCreditResult = false,isLevel = false,isPhoneNo = false;

    public MePagePresenter(IMePageContract.IMePageView view) {
        attachView(view);
        model = new MePageMdel();
    }

    @Override
    public void onGetSuccess(JSONObject object) {
        try {
            // code is reused by every later putJsonResult call in this refresh; a response without
            // it throws and shows a connection error.
            code = object.getString("code");
            // expires holds the millisecond time saved by onGetTokenSuccess. Once the clock
            // reaches it, the queries wait for a new token instead of using the stored one.
            if (System.currentTimeMillis() >= StorageHelper.expires){
                //更新token
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timestamp = format.format(new Date());
                // The signature is the uppercased MD5Utils digest of user, password, secret and
                // the same timestamp string sent in the request, so both must come from this one
                // format call.
                String mData = MD5Utils.md5(CommonEnv.apiUser + CommonEnv.apiPass + CommonEnv.apiSecret + timestamp).toUpperCase();
                // Every field is URL-encoded as UTF-8 before it goes into the token request.
                TokenReqBean bean = new TokenReqBean(URLEncoder.encode(CommonEnv.apiUser,"UTF-8"), URLEncoder.encode(CommonEnv.apiPass,"UTF-8"), URLEncoder.encode(timestamp,"UTF-8"), URLEncoder.encode(mData,"UTF-8"));
                model.getToken(bean,this);
            }else {
                //请求其他数据
                model.queryCreditBalance(StorageHelper.acctNo,StorageHelper.token,this);
                model.queryPreCredit(StorageHelper.acctNo,StorageHelper.token,this);
                model.queryMemLv(StorageHelper.acctNo,StorageHelper.token,this);
                // The user-info query is addressed by service name, with the session number and
                // the account number in its param map.
                OilCardInfoBean oilCardInfoBean = new OilCardInfoBean();
                oilCardInfoBean.setServiceName("queryUserinfoService");
                oilCardInfoBean.setSessionNo(StorageHelper.sessionNo);
                Map<String,String> map = new HashMap<>();
                map.put("acctNo",StorageHelper.acctNo);
                oilCardInfoBean.setParamMap(HttpType.paramMap(map));
                model.queryUserInfo(oilCardInfoBean,this);
            }

        } catch (Exception e) {
            e.printStackTrace();
            view.onError("连接失败,请检查网络连接");
        }

    }

    @Override
    public void onGetSuccess(JSONArray array) {

        // The flag is set before parsing. An empty array or a missing mobile field still marks
        // this answer as received, while phoneNo stays null and an error is shown.
        isPhoneNo = true;
        try {
            phoneNo = array.getJSONObject(0).getString("mobile");
            // Unlike the other success callbacks, this one pushes a result only when all four
            // answers are in and all four values are non-null.
            if(isCreditResult && isLevel && isPreCreditResult && isPhoneNo && credit != null && level != null && preCredit != null && phoneNo != null){
                try {
                    JSONObject object = putJsonResult(credit,preCredit,level,code,phoneNo);
                    view.onRefreshSuccess(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onError("连接失败,请检查网络连接");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            view.onError("刷新失败,请检查网络连接");
        }
    }

    @Override
    public void onGetError(String msg) {
        // Server error text is mapped through CodeType under the applyCard category.
        if (msg != null)
            view.onError("刷新失败,"+ CodeType.getErrorCode("applyCard",msg));
        else
            view.onError("刷新失败,请检查网络连接");
    }

    @Override
    public void handleRefresh() {
        // phoneNo and isPhoneNo are cleared here too, so no value carries over between
        // refreshes.
        isCreditResult = false;
        isPreCreditResult = false;
        isLevel = false;
        isPhoneNo = false;
        credit = null;
        preCredit =null;
        level = null;
        phoneNo = null;
        // Starts a new refresh with only the account number; every further request is made from
        // the callbacks.
        model.queryIsEmpolyee(StorageHelper.acctNo,this);
    }

    @Override
    public void attachView(IMePageContract.IMePageView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        model = null;
        view = null;
    }

    //返回数据

    private JSONObject putJsonResult(String credit,String preCredit,String level,String code,String phoneNo)throws JSONException{
        // Null arguments are left out rather than written, so the view sees only keys whose values
        // have arrived. For example, with only credit and code set, the object has just those two
        // keys.
        JSONObject jsonObject = new JSONObject();
        if (code != null)
            jsonObject.put("code",code);
        if (credit != null)
            jsonObject.put("credit",credit);
        if (preCredit != null)
            jsonObject.put("preCredit",preCredit);
        if (level != null)
            jsonObject.put("level",level);
        if (phoneNo != null) {
            // Building the result also stores the phone number in StorageHelper as a side effect.
            StorageHelper.phoneNo = phoneNo;
            jsonObject.put("phoneNo", phoneNo);
        }
        return jsonObject;
    }

    @Override
    public void OnGetCreditBalanceSuccess(String credit) {
        isCreditResult = true;
        this.credit = credit;
        try {
            // The view is updated on each single answer, so it can receive several partial objects
            // in one refresh before a complete one.
            JSONObject object = putJsonResult(credit,preCredit, level, code,phoneNo);
            view.onRefreshSuccess(object);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("连接失败,请检查网络连接");
        }
    }

    @Override
    public void OnGetCreditBalanceError(String msg) {
        // The error is reported as soon as it arrives, together with the values that have
        // arrived so far.
        isCreditResult = true;
        // Nothing is reported when all four values are already present. Otherwise a non-null msg
        // is sent along with the partial values under "msg", and a null msg gives the plain
        // network message.
        if(credit == null || preCredit == null || level == null || phoneNo == null) {
            if (msg != null) {
                try {
                    JSONObject object = putJsonResult(credit,preCredit, level,code,phoneNo);
                    object.put("msg","刷新失败,"+msg);
                    view.onError(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onError("刷新失败,请检查网络连接");
                }
            } else
                view.onError("刷新失败,请检查网络连接");
        }
    }

    @Override
    public void onGetMemLvSuccess(String level) {
        isLevel = true;
        this.level = level;
        try {
            JSONObject object = putJsonResult(credit,preCredit, level,code,phoneNo);
            view.onRefreshSuccess(object);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("连接失败,请检查网络连接");
        }
    }

    @Override
    public void onGetMemLvError(String msg) {
        // Same rules as OnGetCreditBalanceError, applied to the level request.
        isLevel = true;
        if(credit == null || preCredit == null || level == null || phoneNo == null) {
            if (msg != null) {
                try {
                    JSONObject object = putJsonResult( credit,preCredit, level,code,phoneNo);
                    object.put("msg","刷新失败,"+msg);
                    view.onError(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onError("刷新失败,请检查网络连接");
                }
            } else
                view.onError("刷新失败,请检查网络连接");
        }
    }

    @Override
    public void OnGetPreCreditSuccess(String preCredit) {
        isPreCreditResult = true;
        this.preCredit = preCredit;
        try {
            JSONObject object = putJsonResult(credit,preCredit, level, code,phoneNo);
            view.onRefreshSuccess(object);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("连接失败,请检查网络连接");
        }
    }

    @Override
    public void OnGetPreCreditError(String msg) {
        // Same rules as OnGetCreditBalanceError, applied to the pre-credit request.
        isPreCreditResult = true;
        if(credit == null || preCredit == null || level == null || phoneNo == null) {
            if (msg != null) {
                try {
                    JSONObject object = putJsonResult(credit,preCredit, level,code,phoneNo);
                    object.put("msg","刷新失败,"+msg);
                    view.onError(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onError("刷新失败,请检查网络连接");
                }
            } else
                view.onError("刷新失败,请检查网络连接");
        }
    }

    @Override
    public void onGetTokenSuccess(JSONObject object) {
        try {
            StorageHelper.token = object.getString("token");
            // Saving the expiry here lets the next onGetSuccess(JSONObject) skip the token request
            // until that time.
            StorageHelper.expires = object.getLong("expires");
            // With the token saved, the same four queries as the unexpired path are started.
            model.queryCreditBalance(StorageHelper.acctNo,StorageHelper.token,this);
            model.queryPreCredit(StorageHelper.acctNo,StorageHelper.token,this);
            model.queryMemLv(StorageHelper.acctNo,StorageHelper.token,this);
            OilCardInfoBean oilCardInfoBean = new OilCardInfoBean();
            oilCardInfoBean.setServiceName("queryUserinfoService");
            oilCardInfoBean.setSessionNo(StorageHelper.sessionNo);
            Map<String,String> map = new HashMap<>();
            map.put("acctNo",StorageHelper.acctNo);
            oilCardInfoBean.setParamMap(HttpType.paramMap(map));
            model.queryUserInfo(oilCardInfoBean,this);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("连接失败,请检查网络连接");
        }
    }
    @Override
    public void onGetTokenError(String s) {
        // A non-null s is mapped through CodeType under the token category before it is shown.
        if(s != null)
            view.onError("连接失败,"+CodeType.getErrorCode("token",s));
        else
            view.onError("连接失败,请检查网络连接");
    }
}
