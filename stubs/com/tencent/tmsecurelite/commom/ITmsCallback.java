// Stands in for the Tencent security-app client SDK's ITmsCallback (not published on any registry): the answer to an
// asynchronous request, either a list of records or a single one, each tagged with the request's command id.
package com.tencent.tmsecurelite.commom;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface ITmsCallback extends IInterface {

    void a(int cmdId, ArrayList<DataEntity> results) throws RemoteException;

    void a(int cmdId, DataEntity result) throws RemoteException;
}
