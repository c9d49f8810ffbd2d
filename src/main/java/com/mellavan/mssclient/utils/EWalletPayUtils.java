/*
 * Starts the e-wallet payment and recharge screens, and first registers a broadcast receiver built
 * around the caller's PayCallback. One shared instance works through a static Context. Either init
 * or getInstance(Context) must set that context before the no-argument getInstance is first
 * called, or that call throws IllegalStateException. Each public entry point creates a fresh
 * PayResultBroadcaseReceiver, registers it for the "PayResultBroadcaseReceiver" action, then
 * starts the target activity with the request passed as intent extras.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.ewallet.RechargeActivity;
import com.mellavan.mssclient.paycallback.EwalletPayActivity;
import com.mellavan.mssclient.paycallback.PayCallback;
import com.mellavan.mssclient.paycallback.PayResultBroadcaseReceiver;

public class EWalletPayUtils {
    /**
     * Every method here uses this context to register receivers and start activities. init
     * replaces it at any time.
     */
    private static Context mContext;
    private static EWalletPayUtils instance;

    /**
     * 构造方法私有化
     */
    private EWalletPayUtils() {

    }

    /**
     * 获取单例实例
     */
    static public EWalletPayUtils getInstance() {
        // The outer test skips locking once the instance exists. The inner test, under the class
        // lock, keeps two threads from both constructing it.
        if (instance == null) {
            synchronized (EWalletPayUtils.class) {
                if (instance == null) {
                    // Only the call that creates the instance checks the context. Once an instance
                    // exists it is returned whatever mContext holds.
                    if (mContext == null) {
                        throw new IllegalStateException("没有在application中初始化EWalletPayUtils");
                    }
                    instance = new EWalletPayUtils();
                }
            }
        }
        return instance;
    }

    private EWalletPayUtils(Context mContext) {
        EWalletPayUtils.mContext = mContext;
    }

    /**
     * If either overload has already created the instance, the passed context is ignored and
     * mContext keeps its earlier value.
     */
    public static EWalletPayUtils getInstance(Context mContext) {
        if (instance == null) {
            synchronized (EWalletPayUtils.class) {
                if (instance == null) {
                    instance = new EWalletPayUtils(mContext);
                }
            }
        }
        return instance;
    }

    public static void init(Context mContext) {
        EWalletPayUtils.mContext = mContext;
    }


    public void pay(String url, PayCallback callback) {
        PayResultBroadcaseReceiver payresultbroadcasereceiver = new PayResultBroadcaseReceiver(mContext, callback);
        IntentFilter filter = new IntentFilter("PayResultBroadcaseReceiver");
        // Registration comes before the launch, so the receiver is listening before the started
        // screen can broadcast a result.
        registerPayResultReceiver(payresultbroadcasereceiver, filter);
        jump(url);
    }

    /**
     * A caller can implement only onCallBack. The default callback(String) forwards each result
     * string to it unchanged.
     */
    public interface IonCallBack extends PayCallback {
        void onCallBack(String result);

        default void callback(String result) {
            onCallBack(result);
        }
    }

    public void goEwalletRecharge(String userId, String phoneNumber, String accId, PayCallback callback) {
        PayResultBroadcaseReceiver payresultbroadcasereceiver = new PayResultBroadcaseReceiver(mContext, callback);
        IntentFilter filter = new IntentFilter("PayResultBroadcaseReceiver");
        registerPayResultReceiver(payresultbroadcasereceiver, filter);
        jumpEwalletRecharge(userId, phoneNumber, accId);

    }

    public void payEwallet(String userId, String phoneNumber, String orderNo, String approveId, int payMoney, PayCallback callback) {
        PayResultBroadcaseReceiver payresultbroadcasereceiver = new PayResultBroadcaseReceiver(mContext, callback);
        IntentFilter filter = new IntentFilter("PayResultBroadcaseReceiver");
        registerPayResultReceiver(payresultbroadcasereceiver, filter);
        jumpEwalletPay(userId, phoneNumber, orderNo, approveId, payMoney);
    }


    /**
     * From Android 13 (TIRAMISU, API 33), a flag is passed, and RECEIVER_NOT_EXPORTED limits
     * delivery to broadcasts from this app. Older versions use the two-argument overload, which
     * takes no such flag.
     */
    private static void registerPayResultReceiver(PayResultBroadcaseReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    private void jump(String url) {
        //TODO 待补充
    }

    private void jumpEwalletRecharge(String userId, String phoneNumber, String accId) {
        Intent intent = new Intent(mContext, RechargeActivity.class);
        // mContext may be the application rather than an Activity, and starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        intent.putExtra("phoneNumber", phoneNumber);
        // accId is not sent as its own extra; it travels inside a new MyAccountInfo under the
        // "myAccountInfo" key.
        MyAccountInfo myAccountInfo = new MyAccountInfo();
        myAccountInfo.setAccId(accId);
        intent.putExtra("myAccountInfo", myAccountInfo);
        mContext.startActivity(intent);
    }
    /**
     * This public variant adds preBillno and payTypeFlag extras. Unlike payEwallet, it registers
     * no result receiver itself.
     */
    public void jumpEwalletPay(String userId, String phoneNumber, String orderNo, String approveId,String preBillno, int payMoney, int payTypeFlag) {
        Intent intent = new Intent(mContext, EwalletPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("approveId", approveId);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("preBillno", preBillno);
        intent.putExtra("payTypeFlag", payTypeFlag);
        mContext.startActivity(intent);
    }
    /**
     * payEwallet calls this overload; it sets the same extras as the public variant except
     * preBillno and payTypeFlag.
     */
    private void jumpEwalletPay(String userId, String phoneNumber, String orderNo, String approveId, int payMoney) {
        Intent intent = new Intent(mContext, EwalletPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("approveId", approveId);
        intent.putExtra("payMoney", payMoney);
        mContext.startActivity(intent);
    }

}
