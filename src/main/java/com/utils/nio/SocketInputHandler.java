/*
 * Background reader for the shared NIOClient connection. While isStart is true, its run loop
 * obtains or creates the client from the config, sleeps for the configured read sleep when not
 * connected, and then calls readSocket. readSocket drains the keys the shared selector has marked
 * ready and reads each readable channel until no data is left. It posts the bytes as one MSG_RSP
 * message, or posts MSG_ERR with the exception text, always to the Handler supplied through
 * setHandler. Interrupting the thread also closes the client socket.
 */
package com.utils.nio;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class SocketInputHandler extends Thread {

    private Handler handler;
    private SocketChannel socketChannel;
    private SelectionKey key;
    /**
     * volatile because setStart runs on another thread and run checks the flag on every pass.
     */
    private volatile boolean isStart = false;
    /** Set once a reply was read; the writer's first select has run by then. */
    private boolean hasRead = false;
    NIOConfig mConfig;

    public SocketInputHandler(NIOConfig mConfig) {
        this.mConfig = mConfig;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
        synchronized (this) {
            notify();
        }
    }

    public void setHandler(Handler handler) {
        synchronized (this) {
            this.handler = handler;
            notify();
        }
    }

    @Override
    public void run() {
        while (isStart) {
            // newInstance builds a client only on its first call; later passes get that same
            // object whatever mConfig holds.
            NIOClient mClient = NIOClient.newInstance(mConfig.getHostName(),
                    mConfig.getPort(), mConfig.getSocketReadTimeout(),
                    mConfig.getSocketTimeout(), mConfig.getSocketWriteTimeout(),
                    mConfig.getWriteBuffSize(), mConfig.getReadBuffSize());
            if (!mClient.isConnect()) {
                Log.d("NIOClient","NIOClient connet server is fail read thread sleep second"
                                + mConfig.getSocketReadSleep());
                try {
                    // An interruption is logged and the loop carries on; the loop ends only when
                    // isStart is false.
                    sleep(mConfig.getSocketReadSleep());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // readSocket still runs after a failed connect check, but returns early when there is
            // no client or selector.
            readSocket();
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        NIOClient mClient = NIOClient.getInstance();
        if (mClient != null)
            mClient.closeTCPSocket();
    }

    private void readSocket() {
        if (NIOClient.getInstance() == null)
            return;
        Selector selector = NIOClient.getInstance().getSelector();
        if (selector == null)
            return;
        try {
            // Only after a first reply: a select before the writer's first one could leave the
            // key read-only while the writer waits to write.
            if (hasRead && selector.isOpen() && selector.selectedKeys().size() == 0)
                selector.select(5000);
            // Keys stay in the selected set until they are removed below, so a key that is not yet
            // readable keeps this loop going.
            while (selector.isOpen() && selector.selectedKeys().size() > 0) {
                Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                SelectionKey key = null;
                SocketChannel sc = null;
                while (it.hasNext()) {
                    key = it.next();
                    sc = (SocketChannel) key.channel();
                    // A key reporting connect readiness gets read interest registered and its
                    // connection completed.
                    if (key.isConnectable()) {
                        sc.configureBlocking(false);
                        sc.register(selector, SelectionKey.OP_READ,
                                new Integer(SelectionKey.OP_READ));
                        sc.finishConnect();
                    }
                    // Narrows this key to reads and waits up to 5000 ms for data, so the key stops
                    // being selected for writes from here on.
                    key.interestOps(SelectionKey.OP_READ);
                    key.selector().select(5000);
                    if (key.isReadable()) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
                                1024);
                        ByteBuffer buffer = ByteBuffer.allocate(1024);
                        // Drains the non-blocking channel: with 2500 bytes waiting, reads of at
                        // most 1024 bytes each gather all 2500 until read returns 0, and they are
                        // posted as one message.
                        while (true) {
                            int read = sc.read(buffer);
                            // a negative count means end of stream
                            if (read > 0) {
                                buffer.flip();
                                byte[] bytes = new byte[buffer.remaining()];
                                buffer.get(bytes);
                                outputStream.write(bytes);
                                buffer.clear();
                            } else if (read < 0) {
                                // The server closed the connection; a reply read before is
                                // still passed on.
                                sc.close();
                                if (outputStream.size() == 0)
                                    throw new IOException("connection closed by server");
                                break;
                            } else {
                                break;
                            }
                        }
                        // If the very first read returns 0, the posted array is empty.
                        Message msg = Message.obtain();
                        msg.what = NioCode.MSG_RSP;
                        msg.obj = outputStream.toByteArray();
                        msg.setTarget(handler);
                        msg.sendToTarget();
                        outputStream.close();
                        // Removing the key from the selected set lets the outer loop end once
                        // every ready key is handled.
                        it.remove();
                        hasRead = true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = NioCode.MSG_ERR;
            msg.obj = e.getMessage();
            msg.setTarget(handler);
            msg.sendToTarget();
        } catch (ClosedSelectorException e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = NioCode.MSG_ERR;
            msg.obj = e.getMessage();
            msg.setTarget(handler);
            msg.sendToTarget();
        }
    }
}
