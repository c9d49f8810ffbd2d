/*
 * Singleton that connects the socket threads to the UI. init wraps the current listener in a
 * WeakHandler, and startThreads creates and starts an input thread and an output thread from the
 * current config. sendMsg queues a payload on the output thread and points the input thread at the
 * same handler. The expected order is setConfig and setRspListener, then init, then startThreads,
 * then sendMsg; a listener set after init does not reach the existing handler. releaseInstance
 * stops the threads, releases the shared NIOClient and clears the singleton.
 */
package com.utils.nio;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class NIOManager {
	/** 写队列线程 */
	private SocketOutputHandler socketOutputThread = null;
	/** 读队列线程 */
	private SocketInputHandler socketInputThread = null;
	private WeakHandler mHandler = null;
	/**
	 * Default used when setConfig is not called before startThreads.
	 */
	private NIOConfig mConfig = new NIOConfig.Builder("1270.0.01", 300).build();
	private OnNIORspListener mListener = new OnNIORspListener() {

		@Override
		public void onNIOSuccess(int msgId, byte[] bytes) {
		}

		@Override
		public void onNIORequest(int msgid, byte[] bytes) {
		}

		@Override
		public void onNIOError(int msgId, String err) {
		}
	};
	// 静态私有变量
	private volatile static NIOManager m_Manager;

	// 构造函数私有化
	private NIOManager() {
	}

	public static NIOManager getInstance() {
		if (m_Manager == null) {
			synchronized (NIOManager.class) {
				if (m_Manager == null) {
					m_Manager = new NIOManager();
				}
			}
		}
		return m_Manager;
	}

	public NIOManager setConfig(NIOConfig mConfig) {
		this.mConfig = mConfig;
		return this;
	}

	public NIOManager setRspListener(OnNIORspListener mListener) {
		this.mListener = mListener;
		return this;
	}

	public void init(Activity  activity) {
		// isThreadStart dereferences both threads, so the null checks must come first; a running
		// pair is stopped before the handler is replaced.
		if(socketOutputThread !=null  && socketInputThread != null && isThreadStart()){
			stopThreads();
		}
		mHandler = new WeakHandler(activity, mListener);
	}


	public void init(FragmentActivity  activity) {
		if(socketOutputThread !=null  && socketInputThread != null && isThreadStart()){
			stopThreads();
		}
		mHandler = new  WeakHandler(activity,  mListener);
	}

	/**
	 * The Handler is created on the thread that calls init, so handleMessage runs on that thread's
	 * Looper and forwards each message to the listener captured at construction.
	 */
	protected static class WeakHandler extends Handler {
		WeakReference<Activity> mAppActivityReference;
		WeakReference<FragmentActivity> mFragmentActivityReference;
		OnNIORspListener mListener;

		WeakHandler(final Activity activity, final OnNIORspListener mListener) {
			if (mFragmentActivityReference != null) {
				mFragmentActivityReference.clear();
				mFragmentActivityReference = null;
			}
			mAppActivityReference = new WeakReference<Activity>(activity);
			this.mListener = mListener;
		}

		WeakHandler(final FragmentActivity activity, final OnNIORspListener mListener) {
			if (mAppActivityReference != null) {
				mAppActivityReference.clear();
				mAppActivityReference = null;
			}
			mFragmentActivityReference = new WeakReference<FragmentActivity>(activity);
			this.mListener = mListener;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NioCode.MSG_REQ:
				// msgId receives msg.what, which is the NioCode value and not the MsgEntity id;
				// any other code falls through and is dropped.
				mListener.onNIORequest(msg.what,(byte[]) msg.obj);
				break;
			case NioCode.MSG_RSP:
				mListener.onNIOSuccess(msg.what, (byte[]) msg.obj);
				break;
			case NioCode.MSG_ERR:
				mListener.onNIOError(msg.what, (String) msg.obj);
				break;
			}
		}
	}

	public void sendMsg(byte[] data) {
		MsgEntity mMsgEntity = new MsgEntity(data, mHandler,
				new Long(System.currentTimeMillis()).intValue());
		// Requires startThreads to have run first so that both thread fields are set.
		socketOutputThread.addMsgToSendList(mMsgEntity);
		socketInputThread.setHandler(mHandler);
	}

	public void startThreads() {
		socketInputThread = new SocketInputHandler(mConfig);
		socketOutputThread = new SocketOutputHandler(mConfig);
		socketInputThread.start();
		socketInputThread.setStart(true);
		socketOutputThread.start();
		socketOutputThread.setStart(true);
	}

	public void stopThreads() {
		if (socketInputThread != null && socketOutputThread != null) {
			socketInputThread.setStart(false);
			socketOutputThread.setStart(false);

			// The flags are cleared before interrupting; interrupting the input thread also closes
			// the shared NIOClient socket.
			socketOutputThread.interrupt();
			socketInputThread.interrupt();
		}
	}

	public void reStartThreads() {
		startThreads();
	}

	public boolean isThreadStart() {

		if (!socketOutputThread.isInterrupted()
				&& !socketInputThread.isInterrupted()) {
			return true;
		} else {
			return false;
		}

	}

	public void releaseInstance() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (m_Manager != null) {
			m_Manager.stopThreads();
			if (NIOClient.getInstance() != null)
				NIOClient.getInstance().releaseInstance();
			m_Manager = null;
		}
	}

}
