/*
 * Holds, without setters, an outgoing byte payload together with a Handler and an int id for a
 * queued send.
 */
package com.utils.nio;

import android.os.Handler;

public class MsgEntity {
	private byte[] bytes;
	private int id;
	private Handler mHandler;

	public MsgEntity(byte[] bytes, Handler mHandler, int id) {
		this.bytes = bytes;
		this.mHandler = mHandler;
		this.id = id;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public int getId() {
		return id;
	}
}
