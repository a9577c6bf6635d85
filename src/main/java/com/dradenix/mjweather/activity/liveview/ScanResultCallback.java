/*
 * Result callback for a call to the security service. The single-result form posts message code 7
 * to the fragment's handler, and the list form does nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Message;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

import java.util.ArrayList;

class ScanResultCallback extends TmsCallbackStub {
    final OwnerHomePageFragment fragment;

    ScanResultCallback(OwnerHomePageFragment ownerHomePageFragment) {
        super();
        this.fragment = ownerHomePageFragment;
    }

    @Override
    public void a(int cmdId, ArrayList<DataEntity> resultList)
            throws RemoteException {
    }

    @Override
    public void a(int cmdId, DataEntity result) throws RemoteException {
        // The result entity is not read; only the arrival of the callback is signalled.
        Message message = new Message();
        message.what = 7;
        fragment.handler.sendMessage(message);
    }

}
