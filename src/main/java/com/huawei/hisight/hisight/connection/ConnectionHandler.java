/*
 * Passes queued response messages to the ConnectionManager singleton on the looper it was built
 * with, so the send runs there and not on the poster's thread.
 */
package com.huawei.hisight.hisight.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on ConnectionManager's own thread. What 1 sends the response in the message's data bundle
 * to the peer; other messages are ignored.
 */
public class ConnectionHandler extends Handler {
    /**
     * This is package-private so ConnectionManager can tag the messages it posts.
     */
    static final int MSG_SEND_RESPONSE = 1;

    public ConnectionHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SEND_RESPONSE) {
            ConnectionManager.getInstance().sendResponseData(msg.getData());
        }
    }
}
