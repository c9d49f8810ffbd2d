/*
 * Base for activities that creates, in onCreate, a main-thread Handler with the activity itself as
 * Callback and a shared Gson, and adds helpers for the title bar, the progress dialog and message
 * sending. startBaseGoServerThread can queue SHOW_PROCESS_DIALOG and then starts a
 * MessageHttpSendThread that reports to the given listener. Subclasses pass the outcome to
 * httpMessageBaseHandler, which on a false flag interrupts that thread and queues FAIL_RETRY_SEND.
 * handleMessage turns these codes into dialog and toast actions on the main thread, and onDestroy
 * clears queued messages and the dialog.
 */
package com.mellavan.washcarlibary.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mellavan.washcarlibary.R;
import com.mellavan.washcarlibary.http.MessageHttpListener;
import com.mellavan.washcarlibary.http.MessageHttpSendThread;
import com.mellavan.washcarlibary.utils.StatusbarTextUtils;
import com.mellavan.washcarlibary.utils.UIHelper;

/**
 * Activity的一些基类方法
 * 包括创建Handler和使用Handler更新UI
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback,
		MessageHttpListener {

	/**
	 * These are the what codes read by handleMessage; RESULT_SUCCESS has no branch in this class's
	 * handleMessage.
	 */
	public static final int SHOW_PROCESS_DIALOG = 1;  //显示加载对话框
	public static final int RESULT_SUCCESS = 2;  // 服务器返回结果为成功
	public static final int SHOW_INFO = 3;  // 服务器返回结果信息
	public static final int FAIL_RETRY_SEND = 4;  // 网络错误，重试
	public static final int DISMISS_PROGRESS = 5;  // 取消对话框

	/**
	 * 加载中的对话框
	 */
	private Dialog progressDialog = null;
	public Gson gson;
	public Handler handler;
	/**
	 * Holds only the most recently started request thread; starting another replaces it, so
	 * httpMessageBaseHandler can interrupt only the latest one.
	 */
	public MessageHttpSendThread cur_serverThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusbarTextUtils.changeStatusBarDardMode(this.getWindow());

		// Runs after super.onCreate, so handler and gson are ready for subclass code that follows
		// its own super.onCreate call.
		initBaseLogic();

	}




	@Override
	public void onClick(View v) {

	}

	/**
	 * 初始化一些基本的逻辑
	 */
	private void initBaseLogic() {

		// Built on the main thread with this activity as Callback, so every message sent through
		// it runs handleMessage on the UI thread.
		handler = new Handler(this);
		gson = new Gson();

	}




	/**
	 * 设置标题栏上面的文字
	 *
	 * @param resId
	 */
	public void setTitleBarCenterText(int resId) {
		setTitleBarCenterText(getString(resId));
	}

	/**
	 * 设置标题栏上面的文字
	 *
	 * @param text
	 */
	public void setTitleBarCenterText(String text) {
		((TextView) findViewById(R.id.tv_titlebar_center)).setText(text);
	}

	/**
	 * 设置标题栏右边按钮上面的文字
	 *
	 * @param resId
	 */
	public void setTitleBarRightText(int resId) {
		setTitleBarRightText(getString(resId));
	}
	/**
	 * 设置标题栏右边按钮上面的文字
	 *
	 * @param text
	 */
	public void setTitleBarRightText(String text) {
		// The container and the text view are both made visible, because a child is not shown
		// while its parent is hidden.
		RelativeLayout rl_titlebar_right = (RelativeLayout) findViewById(R.id.layout_titlebar_right);
		TextView tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
		rl_titlebar_right.setVisibility(View.VISIBLE);
		tv_titlebar_right.setVisibility(View.VISIBLE);
		tv_titlebar_right.setText(text);
	}
	/**
	 * 设置标题栏右边按钮上面的文字
	 *
	 * @param text
	 */
	public void setTitleBarRightText(String text, int color) {
		RelativeLayout rl_titlebar_right = (RelativeLayout) findViewById(R.id.layout_titlebar_right);
		TextView tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
		rl_titlebar_right.setVisibility(View.VISIBLE);
		tv_titlebar_right.setVisibility(View.VISIBLE);
		tv_titlebar_right.setText(text);
		// color is a color resource id resolved through getResources, not a packed ARGB value.
		tv_titlebar_right.setTextColor(getResources().getColor(color));
	}
	/**
	 * 设置标题栏右边按钮上面的图片
	 *
	 * @param resId
	 */
	public void setTitlebarRightImage(int resId) {
		RelativeLayout rl_titlebar_right = (RelativeLayout) findViewById(R.id.layout_titlebar_right);
		ImageView iv_titlebar_right = (ImageView) findViewById(R.id.iv_titlebar_right);
		// A value of -1 hides both the image and its container; any other value is used as a
		// drawable resource id.
		if (resId != -1) {
			rl_titlebar_right.setVisibility(View.VISIBLE);
			iv_titlebar_right.setVisibility(View.VISIBLE);
			iv_titlebar_right.setImageResource(resId);
		} else {
			iv_titlebar_right.setVisibility(View.GONE);
			rl_titlebar_right.setVisibility(View.GONE);
		}

	}
	/**
	 * 设置标题栏左边按钮上面的图片
	 *
	 * @param resId
	 */
	public void setTitlebarLeftImage(int resId) {
		ImageView iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
		RelativeLayout rl_titlebar_left = (RelativeLayout) findViewById(R.id.layout_titlebar_left);
		// Uses the same -1 rule as the right image, applied to the left container and image.
		if (resId != -1) {
			rl_titlebar_left.setVisibility(View.VISIBLE);
			iv_titlebar_left.setVisibility(View.VISIBLE);
			iv_titlebar_left.setImageResource(resId);
		} else {
			rl_titlebar_left.setVisibility(View.GONE);
			iv_titlebar_left.setVisibility(View.GONE);
		}

	}

	/**
	 * 快捷的跳转函数，不传递任务的Intent对象
	 *
	 * @param cls 需要进入的Activity类型
	 */
	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * 显示对话框，带有参数
	 * @param message 进度对话框显示的文本
	 */
	public synchronized void ShowProgressDialog(String message) {
		// Returns early while a dialog is showing, so repeated SHOW_PROCESS_DIALOG messages give
		// one dialog; synchronized guards progressDialog between this method and
		// DismissProgressDialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		Log.d("BaseActivity", "显示对话框" + this.getClass().getSimpleName());
		progressDialog = UIHelper.createProgressDialog(this, null, "加载中", false);
		// The user cannot cancel it, so it stays until DismissProgressDialog runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 取消对话框的显示
	 */
	public synchronized void DismissProgressDialog() {
		// Nulling the field lets the next ShowProgressDialog build a new dialog; with no dialog,
		// the call does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 使用Handler发送消息，传递三个参数
	 *
	 * @param arg1 第1个参数
	 * @param arg2 第2个参数
	 * @param obj  第3个参数，类型为Object
	 */
	public void SendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
		// obtainMessage binds the message to the given handler, so sendToTarget delivers it to
		// that handler's thread.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		msg.sendToTarget();
	}

	/**
	 * 当网络异常时提示网络链接不可用
	 */
	@Deprecated
	private void popRetryDialog() {
		Toast.makeText(getApplicationContext(),"网络链接不可用", Toast.LENGTH_SHORT).show();

	}

	/**
	 * 快捷网络请求数据的方法
	 *
	 * @param url         post上来的url
	 * @param tag         标签，用于进行标记
	 * @param httpHandler 请求之后的处理句柄
	 */
	public void startBaseGoServerThread(String url, int tag, MessageHttpListener httpHandler, boolean isShowDialog) {
		// The dialog is requested through the handler, not shown directly, so it appears on the
		// main thread whichever thread calls this method.
		if (isShowDialog) {
			SendMessage(handler, SHOW_PROCESS_DIALOG, 0, 0, null);
		}

		Log.d("BaseActivity",url+"\n"+tag+"\n"+isShowDialog);

		// Replaces cur_serverThread; an earlier thread keeps running but can no longer be
		// interrupted from here.
		cur_serverThread = new MessageHttpSendThread(url, tag, httpHandler, getApplication(),isShowDialog);
		cur_serverThread.start();
	}

	/**
	 * 服务器返回错误进行处理
	 *
	 * @param tag
	 * @param msg
	 * @return
	 */
	public boolean httpMessageBaseHandler(int tag, boolean flag, String msg) {

		// When flag is false, the thread is interrupted, FAIL_RETRY_SEND is queued to close the
		// dialog and show a toast, and false tells the caller to stop; for example, tag 3 with msg
		// x logs 失败了：false3x. A true flag returns true.
		if (!flag) {
			if (cur_serverThread != null) {
				cur_serverThread.interrupt();
			}
			SendMessage(handler, FAIL_RETRY_SEND, 0, 0, getString(R.string.wash_network_error));
			Log.e("失败了：", flag + "" + tag + msg);
			return false;
		}
		return true;

	}

	/**
	 * 内部Handler，默认将startBaseGoServerThread启动的网络请求进行默认处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// SHOW_INFO needs a non-null obj, whose toString becomes the toast; DISMISS_PROGRESS and
		// FAIL_RETRY_SEND both close the dialog. Returning false lets the Handler's own
		// handleMessage run as well.
		if (msg.what == SHOW_PROCESS_DIALOG) {
			ShowProgressDialog("");
		} else if (msg.what == SHOW_INFO) {
			DismissProgressDialog();
			String show_info = msg.obj.toString();
			Toast.makeText(getBaseContext(), show_info, Toast.LENGTH_SHORT).show();

		} else if (msg.what == DISMISS_PROGRESS) {
			DismissProgressDialog();
		} else if (msg.what == FAIL_RETRY_SEND) {
			DismissProgressDialog();
			popRetryDialog();
		}
		return false;
	}

	/**
	 * 使用Handler发送消息，传递三个参数
	 *
	 * @param boolValue 存入Bundle的flag_ResultNotNUll标志
	 * @param obj       第3个参数，类型为Object
	 * @param what      状态
	 */
	public void SendMessage(Handler handler, int what, Boolean boolValue, Object obj) {
		// Puts the Boolean under the key flag_ResultNotNUll in the message data instead of using
		// arg1 and arg2; a null boolValue throws when it is unboxed for putBoolean.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		Bundle bundle = new Bundle();
		bundle.putBoolean("flag_ResultNotNUll", boolValue);
		msg.setData(bundle);
		msg.sendToTarget();
	}


	@Override
	protected void onDestroy() {
		// Queued messages are removed before the dialog is closed, so a pending
		// SHOW_PROCESS_DIALOG cannot reopen it after the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		DismissProgressDialog();
		super.onDestroy();
	}


}
