package com.utils.nio;

/**
 * Called on the WeakHandler's Looper thread. msgId receives the NioCode value of the message.
 */
public interface OnNIORspListener {

	/**
	 * 正确返回
	 * 
	 * @param msgId
	 *            返回码
	 * @param bytes
	 *            返回内容
	 */
	void onNIOSuccess(int msgId, byte[] bytes);

	/**
	 * 推送返回
	 * 
	 * @param msgId
	 *            返回码
	 * @param bytes
	 *            返回内容
	 */
	void onNIORequest(int msgId, byte[] bytes);

	/**
	 * 错误返回
	 * 
	 * @param msgId
	 *            错误码
	 * @param err
	 *            错误信息
	 */
	void onNIOError(int msgId, String err);
}
