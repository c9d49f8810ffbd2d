/*
 * Runs the send side of a socket client on its own thread. run first creates the NIOClient
 * singleton from the NIOConfig values and registers its channel for writing, then loops, sending
 * each queued MsgEntity once. Other threads queue messages with addMsgToSendList, which wakes the
 * loop, and setStart(false) ends it. Each result is posted to the entity's Handler as MSG_REQ on
 * success or MSG_ERR on failure, and the entity leaves the queue either way; interrupt also closes
 * the client's TCP socket.
 */
package com.utils.nio;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.SocketException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketOutputHandler extends Thread {
    NIOConfig mConfig;
    private SelectionKey key;
    private SocketChannel socketChannel;
    /**
     * Copy-on-write, so the loop's iterator is a snapshot and removing entries while iterating
     * does not throw; entries added during a pass wait for the next pass.
     */
    private List<MsgEntity> list;

    public SocketOutputHandler(NIOConfig config) {
        mConfig = config;
        list = new CopyOnWriteArrayList<MsgEntity>();
    }

    /**
     * Loop flag read by run; only setStart changes it.
     */
    private boolean isStart = true;

    public void setStart(boolean isStart) {
        // The notify wakes a run loop blocked in wait, so it rechecks the flag and can exit.
        this.isStart = isStart;
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * Null bytes or an IOException from NIOClient give false, which run turns into an error
     * message for the entity.
     */
    private boolean sendMsg(byte[] bytes, Handler handler) {
        if (bytes == null) {
            return false;
        }
        try {
            NIOClient.getInstance().senMsg(bytes, socketChannel, handler);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void addMsgToSendList(MsgEntity entity) {
        // Adds and notifies under the same monitor that run holds while it checks isEmpty before
        // waiting, so the wake-up cannot fall between the check and the wait.
        synchronized (this) {
            list.add(entity);
            this.notify();
        }
    }

    @Override
    public void interrupt() {
        // An interrupt during run's wait is caught and printed, so the loop keeps going while
        // isStart is true; only setStart(false) ends it.
        super.interrupt();
        NIOClient client = NIOClient.getInstance();
        if (client != null) {
            client.closeTCPSocket();
        }
    }

    @Override
    public void run() {
        try {
            NIOClient.newInstance(mConfig.getHostName(), mConfig.getPort(),
                    mConfig.getSocketReadTimeout(), mConfig.getSocketTimeout(), mConfig.getSocketWriteTimeout(),
                    mConfig.getWriteBuffSize(), mConfig.getReadBuffSize());
            // Registers for read and write, then narrows interest to write only. The select then
            // waits up to writeTimeout seconds, multiplied into milliseconds, for the channel to
            // become ready.
            key = NIOClient.getInstance().getChannel().register(NIOClient.getInstance().getSelector(), SelectionKey.OP_READ | SelectionKey.OP_WRITE);
            key.interestOps(SelectionKey.OP_WRITE);
            key.selector().select(NIOClient.getInstance().writeTimeout * 1000L);
            socketChannel = (SocketChannel) key.channel();
            socketChannel.socket().setSendBufferSize(NIOClient.getInstance().getWriteSize());
        } catch (ClosedChannelException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (isStart) {
            synchronized (list) {
                // Each entity is tried once: on success or failure it is removed before its
                // Handler is told.
                for (MsgEntity entity : list) {
                    Handler handler = entity.getHandler();
                    try {
                        if (!sendMsg(entity.getBytes(), entity.getHandler())) {
                            // Turning a false result into an exception sends write failures down
                            // the same MSG_ERR path as runtime errors.
                            throw new IOException("Message could not be written");
                        }
                        list.remove(entity);
                        Message m;
                        if (handler != null) {
                            m = Message.obtain();
                            // MSG_REQ carries the entity id in arg1 and the sent bytes in obj.
                            m.what = NioCode.MSG_REQ;
                            m.arg1 = entity.getId();
                            m.obj = entity.getBytes();
                            m.setTarget(handler);
                            m.sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        list.remove(entity);
                        if (handler != null) {
                            Message m = Message.obtain();
                            // MSG_ERR carries the entity id and the exception message.
                            m.what = NioCode.MSG_ERR;
                            m.arg1 = entity.getId();
                            m.obj = e.getMessage();
                            m.setTarget(handler);
                            m.sendToTarget();
                        }
                    }
                }

            }
            synchronized (this) {
                try {
                    // No timeout: only setStart or addMsgToSendList wakes this wait, so a message
                    // added after the pass above is sent before waiting.
                    if (list.isEmpty() && isStart) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
