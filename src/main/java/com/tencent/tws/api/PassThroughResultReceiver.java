/*
 * Receives send results as a PassThroughDataResultInfo in the "Result" extra, looks up the
 * listener registered under its request id in PassThroughManager.sendResultListeners, reports the
 * result code and removes the entry so that request is answered once.
 */
package com.tencent.tws.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 透传结果接收器
 */
class PassThroughResultReceiver extends BroadcastReceiver {

    final com.tencent.tws.api.PassThroughManager.ServiceDispatcher listener;

    PassThroughResultReceiver(com.tencent.tws.api.PassThroughManager.ServiceDispatcher l) {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Holding the map's monitor makes lookup, callback and removal one step against other code
        // locking the same map.
        synchronized (PassThroughManager.sendResultListeners) {
            PassThroughDataResultInfo result = (PassThroughDataResultInfo)intent.getParcelableExtra("Result");
            // A missing extra is ignored, and a result whose id has no listener is dropped without
            // a log.
            if (result == null) {
                return;
            }
            long id = result.getRequestId();
            PassThroughManager.PassThroughSendDataResultListener sendListener = PassThroughManager.sendResultListeners.get(id);
            if (sendListener != null) {
                sendListener.onReceiveSendDataResult(result.getResultCode());
                PassThroughManager.sendResultListeners.remove(id);
                Log.v("PassThroughManager", "remove PassThroughSendDataResultListener from mSendDataListenerMaps, request id : "
                        + id);
            }
        }
    }
}
