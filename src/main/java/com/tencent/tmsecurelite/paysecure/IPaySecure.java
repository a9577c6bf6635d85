/*
 * Binder interface for one call that sets a boolean flag and reports through a callback.
 */
package com.tencent.tmsecurelite.paysecure;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public interface IPaySecure extends IInterface {
    void setPaySecure(boolean z, ITmsCallback callback) throws RemoteException;
}
