/*
 * Tracks the bound TWS API service for a TwsApiConnector: on connect it stores the binder and
 * posts the connected message, on disconnect it clears the binder and posts the disconnected
 * message, both under the connector's lock.
 */
package com.tencent.tws.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 用于实现手机上连接服务的连接处理类。通过connector引用，方便在绑定服务连接发生变化时通知连接器。
 */
class PhoneServiceConnection implements ServiceConnection {

    final TwsApiConnector connector;

    PhoneServiceConnection(TwsApiConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (connector) {
            // Clearing the binder lets VersionServiceConnection bind again after its next passing
            // version check, since it binds only while serviceBinder is null.
            this.connector.serviceBinder = null;
            this.connector.requestDisconnected();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (connector) {
            this.connector.serviceBinder = service;
            this.connector.requestConnected();
        }
    }
}
