/*
 * Runs an ad request off the calling thread by connecting the shared socket manager and then
 * queuing the request on that manager's executor for sending.
 */
package com.dradenix.mjweather.ad.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;

class AdRequestThread extends Thread {
    final AdSocketManager socketManager;
    final AdCommonInterface.AdRequest.Builder requestBuilder;
    final RequestCallback callback;

    AdRequestThread(AdSocketManager socketManager, AdCommonInterface.AdRequest.Builder requestBuilder,
                    RequestCallback callback) {
        super();
        this.socketManager = socketManager;
        this.requestBuilder = requestBuilder;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Any failure here, including a failed connect, is reported to the callback as a
            // timeout.
            socketManager.connect();

            socketManager.executor.execute(new MessageSentor(socketManager.socket, requestBuilder, callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onRequestErr(ERROR_CODE.TIMEOUT);
            // Drops the callback registered under this request's session id, since the error has
            // already been delivered.
            socketManager.callbacks.remove(requestBuilder.getSessionId());
        }
    }
}
