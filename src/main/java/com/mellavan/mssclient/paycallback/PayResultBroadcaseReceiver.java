/*
 * Listens for the payment-result broadcast and passes its JSON string to a PayCallback. On the
 * first delivery it unregisters itself from the context given to the constructor, so each
 * registration yields one result. An empty or missing result is replaced by a JSON object with
 * code "100".
 */
package com.mellavan.mssclient.paycallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mellavan.mssclient.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultBroadcaseReceiver extends BroadcastReceiver {
	public static final String PAY_RESULT_CODE = "payResultCode";
	public static final int PAY_RESULT_CODE_VALUE = 9000;

	private PayCallback callback;
	private Context context;

	public PayResultBroadcaseReceiver(Context context, PayCallback callback) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onReceive(Context mContext, Intent intent) {
		String response = intent.getStringExtra(PAY_RESULT_CODE);
		LogUtil.getInstance().e("PayResultBroadcaseReceiver-response-:" + response);
		// Unregisters through the stored context, not the one passed to onReceive; that stored
		// context must be the one used to register, otherwise Android throws
		// IllegalArgumentException.
		context.unregisterReceiver(this);
		if (TextUtils.isEmpty(response)) {
			// A missing or empty extra becomes {"code":"100","msg":...} so the callback always
			// gets JSON with a code.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("code", "100");
				jsonObject.put("msg", "返回数据为空");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.callback(jsonObject.toString());
			return;
		} else {
			callback.callback(response);
		}
	}

}
