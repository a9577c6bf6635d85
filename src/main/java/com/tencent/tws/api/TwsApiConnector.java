/*
 * Base for each TWS API connector: subclasses name the API and build the bind Intent, while this
 * class binds to the device-manager or watch-side package, checks the remote API version and
 * relays connection changes to registered callbacks. Call init first, since the Handler every
 * request method posts to is created there. The service connection classes update serviceBinder
 * and versionService under this object's lock and post numbered messages that
 * ConnectorHandlerCallback turns back into the dispatch methods on the main thread.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import java.util.HashSet;

/**
 * TwsApi连接器。api连接器用于向各个子api传递Context，以及传递桌面和手表的服务连接回调等。
 */
public abstract class TwsApiConnector {
    /**
     * 应用上下文。
     */
    protected Context context = null;

    /**
     * 获取当前api的名称.
     */
    protected abstract String getApiName();

    /**
     * 创建并且设置用于绑定api服务端的Intent
     */
    protected abstract Intent createBindIntent();

    /**
     * 初始化连接器，创建跟更新UI线程传递结果的Handler，以及关联上下文。
     */
    public void init(Context context) {
        // The Handler runs on the main looper, so every dispatch below reaches callbacks on the UI
        // thread whichever thread posted the message.
        handler = new Handler(context.getMainLooper(), handlerCallback);
        this.context = context;
    }

    /**
     * 用于绑定手表或桌面的应用服务
     */
    final boolean bindService() {
        Intent intent = createBindIntent();
        String pkgname = getServicePackage();
        // Restricts the Intent to the package chosen by side type, so only the matching TWS app
        // can answer the bind.
        intent.setPackage(pkgname);
        // Returns the platform's bind result, not whether the connection exists;
        // PhoneServiceConnection.onServiceConnected fires later when it does.
        return context.bindService(intent, phoneServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * TencentWatch(手表或桌面)端应用的包名
     */
    private final String devicePackage = "com.tencent.tws.devicemanager";
    private final String watchPackage = "com.tencent.tws.watchside";
    private final String versionServiceClass = "com.tencent.tws.commonbusiness.TwsApiVersionService";

    private String getServicePackage() {
        // The phone side binds to the device manager; any other side type binds to the watch-side
        // app.
        return TwsApiCfg.sideType == TwsApiCfg.TwsApiSideType.TYPE_PHONE ? devicePackage : watchPackage;
    }

    /**
     * api服务接口
     */
    IBinder serviceBinder = null;
    ITwsVersionService versionService = null;

    /**
     * 用于消息发送和接收的handler。
     */
    private Handler handler = null;
    /**
     * handler需要实现的回调接口
     */
    private Handler.Callback handlerCallback = new ConnectorHandlerCallback(this);

    /**
     * 服务连接的回调类
     */
    private ServiceConnection phoneServiceConnection = new PhoneServiceConnection(this);

    private ServiceConnection versionServiceConnection = new VersionServiceConnection(this);

    /**
     * 检查连接的服务api是否与连接器匹配。
     * 
     * @throws RemoteException
     */
    final boolean checkVersion() throws RemoteException {
        // Requires versionService to be set, which VersionServiceConnection does just before
        // calling this.
        ApiVersionResult result = versionService.getVersion(getApiName());
        // Passes when the remote call succeeded and its version is at least the local one: local 1
        // against remote 2 passes, against remote 0 fails; a name missing from TwsApiVersion
        // yields -1 locally, which any remote version of -1 or more satisfies.
        if (result != null && result.getSucceeded() && TwsApiVersion.getVersion(getApiName()) <= result.getApiVersion()) {
            return true;
        }
        return false;
    }

    /**
     * 向handler发送断开服务的消息
     */
    final void requestDisconnected() {
        Message m = Message.obtain();
        m.what = 3;
        // Codes 1 to 4 must match the switch in ConnectorHandlerCallback; sending before init
        // leaves handler null.
        handler.sendMessage(m);
    }

    /**
     * 向handler发送服务连接的消息
     */
    final void requestConnected() {
        Message m = Message.obtain();
        m.what = 2;
        handler.sendMessage(m);
    }

    /**
     * 向handler发送连接失败的消息
     */
    final void requestConnectFailed() {
        Message m = Message.obtain();
        m.what = 4;
        handler.sendMessage(m);
    }

    /**
     * 用连接失败消息分发处理
     */
    final void dispatchConnectFailed() {
        // Connect failure reaches callbacks through onDisconnected, the same as a lost connection.
        for (ITwsApiConnectCallBack connectCallBack : getCallbacks()) {
            connectCallBack.onDisconnected();
        }
    }

    /**
     * 触发message中实现连接的回调。
     */
    final void dispatchToCallback(Message message) {
        // Expects message.obj to hold the callback; one no longer in the set is skipped and gets
        // no onConnect.
        ITwsApiConnectCallBack connectCallBack = (ITwsApiConnectCallBack) message.obj;
        if (getCallbacks().contains(connectCallBack)) {
            connectCallBack.onConnect(this);
        }
    }

    /**
     * 触发所有断开的回调
     */
    final void dispatchDisconnected() {
        for (ITwsApiConnectCallBack connectCallBack : getCallbacks()) {
            connectCallBack.onDisconnected();
        }
    }

    /**
     * 触发所有连接的回调
     */
    final void dispatchConnected() {
        for (ITwsApiConnectCallBack connectCallBack : getCallbacks()) {
            connectCallBack.onConnect(this);
        }
    }

    private HashSet<ITwsApiConnectCallBack> callbacks = null;

    /**
     * 用于存放连接的回调
     */
    private HashSet<ITwsApiConnectCallBack> getCallbacks() {
        // Created lazily on first use; as a HashSet it notifies each callback once, in no defined
        // order.
        if (this.callbacks == null) {
            this.callbacks = new HashSet<ITwsApiConnectCallBack>();
        }
        return this.callbacks;
    }
}
