/*
 * Dialog with a title, a message and two buttons that back and outside touches cannot dismiss.
 * Texts and listeners are stored in fields and copied into the views once, during onCreate, so
 * they must be set before the dialog is first shown. A null text leaves the layout's default
 * label. Button clicks only call the registered listeners; dismissing is left to them.
 */
package com.mellavan.mssclient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.utils.ScreenUtil;

public class EWForceUpdateDialog extends Dialog {
	private String titleStr;
	private String messageStr;
	private String yesStr, noStr;
	private onNoOnclickListener noOnclickListener;
	private onYesOnclickListener yesOnclickListener;

	private TextView titleTV;
	private TextView message;
	private Button yes,  no;
	private Context mContext;
	
	public EWForceUpdateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * A null label keeps the earlier one, but the listener is replaced even when null.
	 */
	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ew_force_update_dialog);
		// Both flags are off, so back presses and touches outside leave the dialog open.
		setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		// The views are looked up first, because initData and initEvent use them.
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		titleTV = (TextView) findViewById(R.id.title);
		message = (TextView) findViewById(R.id.message);
		
		LinearLayout lloUpdate = (LinearLayout) findViewById(R.id.llo_content_top);
		ViewGroup.LayoutParams params = lloUpdate.getLayoutParams();
		// The content is made 100 narrower than the width ScreenUtil.getWidth reports.
		params.width = ScreenUtil.getWidth(mContext) - 100;
		lloUpdate.setLayoutParams(params);
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// 如果用户自定了title和message
		if (titleStr != null) {
			titleTV.setText(titleStr);
		}
		if (messageStr != null) {
			message.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}

	}

	/**
	 * 初始化界面控件的事件
	 */
	private void initEvent() {
		yes.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesOnclick();
				}
			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	public interface onYesOnclickListener {
		public void onYesOnclick();
	}

	/**
	 * This String overload is chosen over Dialog.setTitle(CharSequence) for String arguments; it
	 * only stores the text, which shows only if set before onCreate.
	 */
	public void setTitle(String title) {
		titleStr = title;
	}

	public void setMessage(String message) {
		messageStr = message;
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
}
