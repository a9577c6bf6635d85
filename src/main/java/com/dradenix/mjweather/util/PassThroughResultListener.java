/*
 * Receives the outcome of a send through the Tencent wear pass-through manager.
 */
package com.dradenix.mjweather.util;

import android.content.Context;

import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.tws.api.PassThroughManager;

final class PassThroughResultListener implements PassThroughManager.PassThroughSendDataResultListener {
        final Context context;

        PassThroughResultListener(Context context) {
            this.context = context;
        }

        @Override
        public void onReceiveSendDataResult(int resultCode) {
            // Set to true on every result, success or failure, before logging.
            WearUtil.canSend = true;
            // 0 logs success; any other code logs failure with the code appended.
            if (resultCode == 0) {
                MojiLog.debugWithObject(context.getApplicationContext(), "------succ-----------");
            } else {
                MojiLog.debugWithObject(context.getApplicationContext(), "------fail-----------" + resultCode);
            }
        }
    }
