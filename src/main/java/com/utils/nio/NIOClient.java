/*
 * Keeps one process-wide non-blocking TCP connection. newInstance connects on its first call, and
 * later calls return the same object whatever their arguments; getInstance only reads it. The
 * constructor and reConnect both run initialize, which opens the socket, switches it to
 * non-blocking mode and registers it with a Selector that the socket threads share through
 * getSelector. isInitialized records whether the last attempt succeeded. releaseInstance closes
 * everything and clears the singleton, so the next newInstance opens a fresh connection.
 */
package com.utils.nio;

import android.os.Handler;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class NIOClient {
	/**
	 * volatile so that the double-checked null test in newInstance sees a fully built client from
	 * other threads.
	 */
	private static volatile NIOClient mClient;

	private SocketChannel channel;
	private Selector selector;

	String hostName;
	int port;
	long readTimeout;
	long writeTimeout;
	long socketTimeout;
	int writeSize;
	int readSize;
	/**
	 * Set true only when initialize returns normally.
	 */
	public boolean isInitialized = false;

	public static NIOClient newInstance(String hostName, int port,
										long readTimeout, long socketTimeout, long writeTimeout, int writeSize,
										int readSize) {
		if (mClient == null) {
			synchronized (NIOClient.class) {
				if (mClient == null)
					mClient = new NIOClient(hostName, port, readTimeout,
							socketTimeout, writeTimeout, writeSize, readSize);
			}
		}
		return mClient;
	}

	public static NIOClient getInstance() {
		if (mClient == null) {
			synchronized (NIOClient.class) {
				return mClient;
			}
		}
		return mClient;
	}

	private NIOClient(String hostName, int port, long readTimeout,
					  long socketTimeout, long writeTimeout, int writeSize, int readSize) {
		this.hostName = hostName;
		this.port = port;
		this.readTimeout = readTimeout;
		this.writeTimeout = writeTimeout;
		this.socketTimeout = socketTimeout;
		this.writeSize = writeSize;
		this.readSize = readSize;

		try {
			initialize();
			isInitialized = true;
		} catch (IOException e) {
			isInitialized = false;
			e.printStackTrace();
		}catch (Exception e) {
			isInitialized = false;
			e.printStackTrace();
		}
	}

	private void initialize() throws IOException {
		boolean ok = false;
		try {
			// This open call connects while the channel is still blocking, so construction waits
			// for the TCP handshake before the switch to non-blocking below.
			channel = SocketChannel.open(new InetSocketAddress(hostName, port));
			if (channel != null) {
				channel.socket().setKeepAlive(true);
				channel.socket().setTcpNoDelay(false);
				channel.configureBlocking(false);// 设置非阻塞是才能注册
				selector = Selector.open();
				if (selector != null) {
					// Registers both read and write interest; SocketInputHandler later narrows the
					// key to OP_READ.
					channel.register(selector, SelectionKey.OP_READ
							| SelectionKey.OP_WRITE);
					ok = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			// Errors above are logged and rethrown as IOException; an exception from these close
			// calls replaces it.
			if (!ok) {
				if (selector != null) {
					selector.close();
				}
				channel.close();
			}

		}
	}

	public void senMsg(byte[] msg, SocketChannel key, Handler resHandler)
			throws IOException {
		// Copies msg into an exact-size buffer; rewind puts the position back at 0 so all
		// msg.length bytes are written.
		ByteBuffer bb = ByteBuffer.allocate(msg.length);
		bb.clear();
		bb.put(msg);
		bb.rewind();
		if (channel == null) {
			throw new IOException();
		}
		if (key == null) {
			throw new IOException();
		}
		// On the non-blocking channel a write may take only some of the bytes or none, so this
		// loops until the buffer is drained.
		while (bb.hasRemaining()) {
			if (key.write(bb) < 0) {
				throw new EOFException();
			}
		}
		bb.clear();
	}

	public synchronized Selector getSelector() {
		return selector;
	}

	/**
	 * 判断客户端是否已经连接服务器了
	 * @return 连接了 返回true 没连接返回false
	 */
    public boolean isConnect(){
    	// Returns false whenever the last initialize failed, without touching channel.
    	return isInitialized ? channel.socket().isConnected() : false;
    }

	/**
	 * 关闭并重新建立连接
	 */
	public boolean reConnect() {
		// Reconnects to the hostName and port stored at construction and keeps the same singleton
		// object.
		closeTCPSocket();
		try {
			initialize();
			isInitialized = true;
		} catch (IOException e) {
			isInitialized = false;
			e.printStackTrace();
		} catch (Exception e) {
			isInitialized = false;
			e.printStackTrace();
		}
		return isInitialized;
	}

	/**
	 * 发送紧急数据探测连接是否可用
	 */
    public boolean canConnectToServer() {
		try {
			if (channel != null) {
				// Sends one byte of TCP urgent data, and any failure returns false; with no
				// channel nothing is sent and the result is true.
				channel.socket().sendUrgentData(0xFF);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    	return true;
    }

	/**
	 * 关闭客户端
	 */
	public void closeTCPSocket() {
		try {
			// Each close is tried separately, so a failure closing the channel still lets the
			// selector close.
			if (channel != null)
				channel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (selector != null)
				selector.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放客户端对象
	 */
	public void releaseInstance(){
		closeTCPSocket();
		channel = null;
		selector = null;
		// Clearing the static lets the next newInstance build a new client with new settings.
		mClient = null;
	}

	public SocketChannel getChannel() {
		return channel;
	}

	public String getHostName() {
		return hostName;
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	public static NIOClient getmClient() {
		return mClient;
	}

	public int getPort() {
		return port;
	}

	public int getReadSize() {
		return readSize;
	}

	public long getReadTimeout() {
		return readTimeout;
	}

	public long getSocketTimeout() {
		return socketTimeout;
	}

	public int getWriteSize() {
		return writeSize;
	}

	public long getWriteTimeout() {
		return writeTimeout;
	}
}
