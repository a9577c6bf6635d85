/*
 * Handles the version-check service binding for a TwsApiConnector: on connect it wraps the binder
 * as ITwsVersionService, runs checkVersion, and either posts connect failure or binds the actual
 * API service; on disconnect it drops the version interface.
 */
package com.tencent.tws.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 用于实现连接版本检查服务的连接处理类。通过connector引用方便在服务连接发生变化时，实现连接器的回调。
 */
class VersionServiceConnection implements ServiceConnection {
    final TwsApiConnector connector;

    VersionServiceConnection(TwsApiConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (connector) {
            this.connector.versionService = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (connector) {
            this.connector.versionService = ITwsVersionService.Stub.asInterface(service);
            try {
                // A RemoteException from the check is caught below with no message posted, so
                // callbacks hear nothing in that case.
                if (!this.connector.checkVersion()) {
                    this.connector.requestConnectFailed();
                } else {
                    // Binds only while no API binder is held, so an already connected service is
                    // not bound a second time.
                    if (this.connector.serviceBinder == null) {
                        this.connector.bindService();
                    }
                }
            } catch (RemoteException e) {
                
            }
        }
    }
}
