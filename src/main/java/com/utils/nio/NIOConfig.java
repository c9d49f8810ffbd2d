/*
 * Immutable connection settings produced by a Builder. The Builder starts from a host and port and
 * sets every timeout and the read sleep to 5000 and both buffer sizes to 8192. Each setter
 * overrides one value and returns the Builder for chaining. build copies the Builder's current
 * values, so later Builder changes do not alter an NIOConfig that was already built.
 */
package com.utils.nio;

public class NIOConfig {
	private final String hostName;
	private final int    port;
	/**  socket    超时时间*/
	private final long socketTimeout;
	/**  socket read 超时时间*/
    private final long socketReadTimeout;
    /** socket write 超时时间*/
	private final long socketWriteTimeout;
    /** 与服务器连接失败时 线程读取休眠时间*/
	private final long socketReadSleep;
	private final int writeBuffSize;
	private final int readBuffSize;

	private NIOConfig(final Builder mBuilder) {
		this.hostName          = mBuilder.hostName;
		this.port              = mBuilder.port;
		this.socketTimeout     = mBuilder.socketTimeout;
		this.socketReadTimeout = mBuilder.socketReadTimeout;
	    this.socketWriteTimeout= mBuilder.socketWriteTimeout;
	    this.socketReadSleep   = mBuilder.socketReadSleep;
		this.writeBuffSize     = mBuilder.writeBuffSize;
		this.readBuffSize      = mBuilder.readBuffSize;
	}

	public String getHostName() {
		return hostName;
	}

	public int getPort() {
		return port;
	}

	public int getReadBuffSize() {
		return readBuffSize;
	}

	/**
	 * SocketInputHandler passes this value to Thread.sleep as milliseconds when the client is not
	 * connected.
	 */
	public long getSocketReadSleep() {
		return socketReadSleep;
	}

	public long getSocketReadTimeout() {
		return socketReadTimeout;
	}

	public long getSocketTimeout() {
		return socketTimeout;
	}

	public long getSocketWriteTimeout() {
		return socketWriteTimeout;
	}

	public int getWriteBuffSize() {
		return writeBuffSize;
	}

	public static class Builder {
		private String hostName;
		private int    port;
		/**  socket    超时时间*/
		private long socketTimeout;
		/**  socket read 超时时间*/
		private long socketReadTimeout;
		/** socket write 超时时间*/
		private long socketWriteTimeout;
		/** 与服务器连接失败时 线程读取休眠时间*/
		private long socketReadSleep;
		private int writeBuffSize;
		private int readBuffSize;

		public Builder(final String hostName, final int port) {
			this.hostName = hostName;
			this.port = port;
			this.socketTimeout = 5000;
			this.socketReadTimeout = 5000;
			this.socketWriteTimeout = 5000;
			this.socketReadSleep = 5000;
			this.writeBuffSize = 8192;
			this.readBuffSize = 8192;
		}

		public Builder socketTimeout(final long socketTimeout) {
			// A negative value is ignored and the previous one kept, so socketTimeout(-1) leaves
			// 5000, while zero is accepted; the other setters follow the same rule.
			if (socketTimeout < 0)
				return this;
			this.socketTimeout = socketTimeout;
			return this;
		}

		public Builder socketReadTimeout(final long socketReadTimeout) {
			if (socketReadTimeout < 0)
				return this;
			this.socketReadTimeout = socketReadTimeout;
			return this;
		}

		public Builder socketWriteTimeout(final long socketWriteTimeout) {
			if (socketWriteTimeout < 0)
				return this;
			this.socketWriteTimeout = socketWriteTimeout;
			return this;
		}

		public Builder socketReadSleep(final long socketReadSleep) {
			if (socketReadSleep < 0)
				return this;
			this.socketReadSleep = socketReadSleep;
			return this;
		}

		/**
		 * The buffer sizes reach NIOClient through newInstance; 0 passes this check like any
		 * non-negative size.
		 */
		public Builder writeBuffSize(final int writeBuffSize) {
			if (writeBuffSize < 0)
				return this;
			this.writeBuffSize = writeBuffSize;
			return this;
		}

		public Builder readBuffSize(final int readBuffSize) {
			if (readBuffSize < 0)
				return this;
			this.readBuffSize = readBuffSize;
			return this;
		}

		public NIOConfig build() {
			// Reads the Builder's fields at this moment, so the Builder can be changed and reused
			// for more configs.
			return new NIOConfig(this);
		}
	}
}
