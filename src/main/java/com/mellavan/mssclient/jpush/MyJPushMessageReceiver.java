/*
 * Handles JPush SDK callbacks. The custom message, connection and notification-arrived callbacks
 * start JCommonService. onNotifyMessageArrived reads the notification extras into a
 * JpushMessageInfo and skips it when its value equals the sale number last stored under "saleno"
 * in the "configs" preferences. Otherwise it opens NoticeofRefuelingActivity or posts the message
 * on EventBus according to its type, then stores the value. Tag, alias and mobile-number results
 * are passed to TagAliasOperatorHelper before the superclass handles them.
 */
package com.mellavan.mssclient.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.JPushMessageReceiver;

import com.mellavan.mssclient.bean.JpushMessageInfo;
import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送
 * 极光推送生命周期
 * 类名：MyJPushMessageReceiver
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver{
	
	private static final String TAG = MyJPushMessageReceiver.class.getSimpleName()+"极光";
	/**
	 * 自定义透传消息的接收回调
	 * 
	 * @param context
	 * @param customMessage
	 */
	public void onMessage(Context context, CustomMessage customMessage) {
		LogUtil.getInstance().e(TAG, ":onMessage:CustomMessage="+customMessage.toString());
		Intent intent = new Intent(context, JCommonService.class);
		context.startService(intent);
	}
	
	/**
	 * 极光推送链接状态
	 * @param context
	 * @param connected
	 */
	public void onConnected(Context context, boolean connected) {
		// The service is started on both connect and disconnect, because the flag is not checked.
		Intent intent = new Intent(context, JCommonService.class);
		context.startService(intent);
	}

	/**
	 * 接收到极光推送SDK推送的通知消息后回调
	 * @param context
	 * @param notificationMessage
	 */
	public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
		LogUtil.getInstance().e(TAG, ":onNotifyMessageArrived:notificationMessage="+notificationMessage);
		Intent intent = new Intent(context, JCommonService.class);
		context.startService(intent);

		//极光推送自带通知
		JSONObject jsonObject=null;
		try {
			// Malformed extras throw JSONException, which leaves jsonObject null so the method
			// returns below.
			jsonObject = new JSONObject(notificationMessage.notificationExtras);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject == null) {
			return;
		}
		// The extras are turned back into a string because JsonUtil parses beans from JSON text.
		JpushMessageInfo jpushMessageInfo = JsonUtil.parseJsonToBean(jsonObject.toString(),JpushMessageInfo.class);
		if (jpushMessageInfo!=null){
			SharedPreferences configs = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
			String saleno = configs.getString("saleno", "");
			// Drops repeats of the last handled sale number. With "A" stored, a message with value
			// "A" clears all notifications and stops here, while a message with "B" is handled and
			// then stores "B". An empty stored value never matches.
			if (!TextUtils.isEmpty(saleno)&&saleno.equals(jpushMessageInfo.getValue())){
				//拒绝执行后面的操作，根据value值
				JPushInterface.clearAllNotifications(context);
				return;
			}
			if ("10000".equals(jpushMessageInfo.getType())){//进入页面
				Intent intent1 = new Intent(context, NoticeofRefuelingActivity.class);
				intent1.putExtra("saleno",jpushMessageInfo.getValue());
				// NEW_TASK is needed because the receiver's context is not an Activity. CLEAR_TOP
				// brings an existing NoticeofRefuelingActivity to the front by finishing any
				// activities above it.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent1);
			}else if ("10001".equals(jpushMessageInfo.getType())){//进入页面
				Intent intent1 = new Intent(context, NoticeofRefuelingActivity.class);
				intent1.putExtra("saleno",jpushMessageInfo.getValue());
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent1);
			}else if ("10002".equals(jpushMessageInfo.getType())){
				EventBus.getDefault().post(jpushMessageInfo);
				// Type 10002 only notifies subscribers and clears every shown notification without
				// opening a page.
				JPushInterface.clearAllNotifications(context);
			}
			else if ("20000".equals(jpushMessageInfo.getType())||"20001".equals(jpushMessageInfo.getType())||"20002".equals(jpushMessageInfo.getType())||"20003".equals(jpushMessageInfo.getType())){
				// The 20000 to 20003 types are posted, but their notifications are left in place.
				EventBus.getDefault().post(jpushMessageInfo);
			}
			// Stored for every parsed message, including unrecognised types, so the next message
			// with the same value is dropped above.
			configs.edit().putString("saleno", jpushMessageInfo.getValue()).apply();
		}
	}

	/**
	 * 接收到极光推送SDK推送的点击通知消息后的回调
	 * @param context
	 * @param notificationMessage
	 */
	public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
		LogUtil.getInstance().e(TAG, ":onNotifyMessageOpened:notificationMessage="+notificationMessage);
	}

	/**
	 * 极光推送Service
	 * 极光SDK有成功地实现注册后回调此方法
	 * @param context
	 * @param s
	 */
	public void onRegister(Context context, String s) {
		super.onRegister(context, s);
		LogUtil.getInstance().e(TAG, ":onRegister:极光注册成功的回调，且registerid="+s);
	}

	/**
	 * 极光推送回调
	 * 极光SDK有失败地实现注册后回调此方法
	 * @param context
	 * @param cmdMessage
	 */
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		super.onCommandResult(context, cmdMessage);
		LogUtil.getInstance().e(TAG, ":onCommandResult:极光注册失败的回调，cmdMessage="+cmdMessage.toString());
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		// Each of the four operator-result callbacks hands the result to the
		// TagAliasOperatorHelper singleton first and then calls the superclass.
		TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
		super.onAliasOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}
}
