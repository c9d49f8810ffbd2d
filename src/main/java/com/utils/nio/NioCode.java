/*
 * Message.what codes the socket threads post to NIOManager's handler: request, response and error.
 */
package com.utils.nio;

public class NioCode {
	public static final int MSG_REQ = 1;
	public static final int MSG_RSP = 2;
	public static final int MSG_ERR = 3;
}
