/*
 * Logs the outcome of a PassThroughManager send. A reason of 0 is logged as success, and any other
 * value is logged as failure together with that code.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.tws.api.PassThroughManager;

class SendDataResultListener implements PassThroughManager.PassThroughSendDataResultListener {
    @Override
    public void onReceiveSendDataResult(int reason) {
        if (reason == 0) {
            MojiLog.debug("sendphone","-----success");
        }else{
            MojiLog.debug("sendphone","-----fail"+reason);
        }
    }

    WeatherUpdater updater = null;
    SendDataResultListener(WeatherUpdater wu){
        updater = wu;
    }
}
