/*
 * Receives a broadcast carrying a byte array in the "Data" extra and hands it to
 * PassThroughManager's static listeners: the string listener gets the bytes decoded as UTF-8, the
 * byte listener gets the raw array, both with code 0.
 */
package com.tencent.tws.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;

/**
 * API内部使用的透传数据接收器
 */
class PassThroughDataReceiver extends BroadcastReceiver {
    final com.tencent.tws.api.PassThroughManager.ServiceDispatcher listener;

    PassThroughDataReceiver(com.tencent.tws.api.PassThroughManager.ServiceDispatcher l) {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] data = intent.getByteArrayExtra("Data");
        String str = null;
        // Null or zero-length data leaves str null, so the string listener receives null while the
        // byte listener receives the array as it came.
        if (data != null && data.length > 0) {
            try {
                // Falls back to the platform default charset if UTF-8 is reported as unsupported.
                str = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                str = new String(data);
            }
        }
        if(PassThroughManager.dataListener != null) {
            PassThroughManager.dataListener.onReceiveData(0, str);
        }
        if(PassThroughManager.byteArrayListener != null) {
            PassThroughManager.byteArrayListener.onReceiveByteArray(0, data);
        }
    }
}
