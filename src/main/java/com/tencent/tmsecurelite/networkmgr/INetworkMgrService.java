/*
 * Declares the calls a network-management service exposes over Binder: an enabled check that
 * returns its answer directly, and three queries that take an ITmsCallback instead of returning a
 * value.
 */
package com.tencent.tmsecurelite.networkmgr;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public interface INetworkMgrService extends IInterface {
    public boolean isEnabled() throws RemoteException;

    public void queryWithCallback(String type, ITmsCallback callback)
            throws RemoteException;

    public void queryAllFlow(ITmsCallback callback) throws RemoteException;

    public void queryFlowBookUrl(ITmsCallback callback) throws RemoteException;
}
