/*
 * Receives JPush broadcast intents and handles them by action. Registration, custom message, rich
 * push and connection changes are only logged. A received notification is parsed from EXTRA_EXTRA
 * into a JpushMessageInfo and checked against the same "configs"/"saleno" entry that
 * MyJPushMessageReceiver uses. Type 10000 opens ConsumeInformActivity, 10001 opens
 * NoticeofRefuelingActivity, and 10002 and 20000 to 20003 are posted on EventBus, after which the
 * value is stored. An opened notification is routed by type without that check. printBundle
 * formats all extras for the log line.
 */
package com.mellavan.mssclient.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.mellavan.mssclient.bean.JpushMessageInfo;
import com.mellavan.mssclient.noninductiveaddoil.ConsumeInformActivity;
import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, such as a missing or non-JSON extra, ends handling and is logged. Nothing
		// after the failing step runs, including the saving of the sale number.
		try {
			Bundle bundle = intent.getExtras();
			LogUtil.getInstance().e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				LogUtil.getInstance().e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				LogUtil.getInstance().e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				LogUtil.getInstance().e(TAG, "[MyReceiver] 接收到推送下来的通知");
				// The notification id is read only for logging.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				LogUtil.getInstance().e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

				// A missing or malformed EXTRA_EXTRA string throws here and ends handling through
				// the catch below.
				JSONObject data = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				JpushMessageInfo jpushMessageInfo = JsonUtil.parseJsonToBean(data.toString(),JpushMessageInfo.class);
				if(jpushMessageInfo!=null) {
					SharedPreferences sharedPreferences = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
					String saleno = sharedPreferences.getString("saleno", "");
					// Because the entry is shared with MyJPushMessageReceiver, a value already
					// stored by either one causes this notification to be cleared and skipped.
					if (!TextUtils.isEmpty(saleno)&&saleno.equals(jpushMessageInfo.getValue())){
						//拒绝执行后面的操作，根据value值
						JPushInterface.clearAllNotifications(context);
						return;
					}
					// A message without a type throws NullPointerException here. The catch then
					// logs it, and the value is not stored.
					if (jpushMessageInfo.getType().equals("10000")){
						Intent intent1 = new Intent(context, ConsumeInformActivity.class);
						intent1.putExtra("saleno",jpushMessageInfo.getValue());
						// Copies every JPush extra from the broadcast into the activity intent,
						// next to the "saleno" extra.
						intent1.putExtras(bundle);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent1);
					}else if (jpushMessageInfo.getType().equals("10001")){//进入页面
						Intent intent2 = new Intent(context, NoticeofRefuelingActivity.class);
						intent2.putExtra("saleno",jpushMessageInfo.getValue());
						intent2.putExtras(bundle);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent2);
					}else if (jpushMessageInfo.getType().equals("10002")){
						EventBus.getDefault().post(jpushMessageInfo);
						JPushInterface.clearAllNotifications(context);
					}else if (jpushMessageInfo.getType().equals("20000")||jpushMessageInfo.getType().equals("20001")||jpushMessageInfo.getType().equals("20002")||jpushMessageInfo.getType().equals("20003")){
						EventBus.getDefault().post(jpushMessageInfo);
					}
					// Stored for any parsed message, including types not matched above, so a
					// repeat of this value is skipped next time.
					sharedPreferences.edit().putString("saleno",jpushMessageInfo.getValue()).apply();
				}

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				LogUtil.getInstance().e(TAG, "[MyReceiver] 用户点击打开了通知");
				// Opened notifications are not checked against or written to the stored sale
				// number, so tapping one always acts on its type.
				JSONObject data = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				JpushMessageInfo jpushMessageInfo = JsonUtil.parseJsonToBean(data.toString(),JpushMessageInfo.class);
				if(jpushMessageInfo!=null) {
					// Unlike the received branch, type 10000 opens NoticeofRefuelingActivity here
					// rather than ConsumeInformActivity.
					if (jpushMessageInfo.getType().equals("10000")){//进入页面
						Intent intent2 = new Intent(context, NoticeofRefuelingActivity.class);
						intent2.putExtra("saleno",jpushMessageInfo.getValue());
						intent2.putExtras(bundle);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent2);
					}else if (jpushMessageInfo.getType().equals("10001")){//进入页面
						Intent intent2 = new Intent(context, NoticeofRefuelingActivity.class);
						intent2.putExtra("saleno",jpushMessageInfo.getValue());
						intent2.putExtras(bundle);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent2);
					}else if (jpushMessageInfo.getType().equals("10002")){
						EventBus.getDefault().post(jpushMessageInfo);
						JPushInterface.clearAllNotifications(context);
					}
				}
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				LogUtil.getInstance().e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				LogUtil.getInstance().w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				LogUtil.getInstance().e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			LogUtil.getInstance().e(TAG, "[MyReceiver] onReceive failed: " + e);

		}

	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Writes one line per bundle key. The notification id is read as an int and the connection
		// flag as a boolean. EXTRA_EXTRA is expanded into one line per JSON key, so extras
		// {"type":"10002","value":"X"} give two lines, "[type - 10002]" and "[value - X]".
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra adds nothing to the text and only logs a note.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					LogUtil.getInstance().e(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					LogUtil.getInstance().e(TAG, "printBundle:============== "+json.toString());
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// On invalid JSON, nothing is appended for this key, and the remaining keys
					// are still printed.
					LogUtil.getInstance().e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				// Any other key is printed through Bundle.get, which relies on the value's own
				// toString.
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}


}
