/*
 * Runs on the connector's Handler looper and turns message codes into connector calls: 1 delivers
 * one connect callback taken from the message, 2 notifies all connects, 3 all disconnects, 4
 * connect failure.
 */
package com.tencent.tws.api;

import android.os.Handler;
import android.os.Message;

/**
 * 用于实现连接器用于返回到主线程中执行连接或断开回调的回调类。
 */
class ConnectorHandlerCallback implements Handler.Callback {
    final TwsApiConnector connector;

    /**
     * @param connector
     */
    ConnectorHandlerCallback(TwsApiConnector connector) {
        this.connector = connector;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean retValue = false;
        // Locks the connector, the same monitor the service connection classes hold while they
        // change its binder fields.
        synchronized (this.connector) {
            switch (msg.what) {
            case 1:
                this.connector.dispatchToCallback(msg);
                retValue = true;
                break;
            case 2:
                this.connector.dispatchConnected();
                retValue = true;
                break;
            case 3:
                this.connector.dispatchDisconnected();
                retValue = true;
                break;
            // Codes outside 1 to 4 match no case and return false, leaving the message to the
            // Handler itself.
            case 4:
                this.connector.dispatchConnectFailed();
            }
        }
        return retValue;
    }
}
