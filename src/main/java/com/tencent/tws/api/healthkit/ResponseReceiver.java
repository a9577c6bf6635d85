/*
 * Routes health-kit response broadcasts to listeners held in HealthKitManager's static maps. It
 * handles only intents whose action equals "Action.response.healthkit", ignoring case, and takes
 * the HealthKitResponse from the "healthKitResponse" extra. A request id of -4 fans out to every
 * non-null entry of listenerMaps. Any other id reaches at most one listener from pendingListeners,
 * which is then removed.
 */
package com.tencent.tws.api.healthkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ResponseReceiver extends BroadcastReceiver {

    final HealthKitManager.ServiceTaskDispatcher listener;

    ResponseReceiver(HealthKitManager.ServiceTaskDispatcher dispatcher) {
        listener = dispatcher;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equalsIgnoreCase("Action.response.healthkit")) {
    
            HealthKitResponse response = intent.getParcelableExtra("healthKitResponse");
            long reqId = response.getReqId();
            // -4 is delivered to every registered listener
            if (reqId == -4) { 
                for (HealthKitManager.HealthKitResponseListener i : HealthKitManager.listenerMaps.values()) {
                    if (i != null) {
                        i.onResult(0, response);
                    }
                }
            } else {
                HealthKitManager.HealthKitResponseListener listener = HealthKitManager.pendingListeners.get(reqId);
                if (listener != null) {
                    listener.onResult(0, response);
                    // Removal comes after the callback, so the listener is still in
                    // pendingListeners while onResult runs, and it stays there if onResult throws.
                    HealthKitManager.pendingListeners.remove(reqId);
                    Log.v("HealthKitManager", "remove HealthKitResponseListener from mListenerMaps id : " + reqId);
                }
            }
        }
    }

}
