/*
 * Binder interface for moving apps to the SD card: three calls deliver results through a callback,
 * while getMoveStatus returns an int directly.
 */
package com.tencent.tmsecurelite.softwaremove;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public interface ISoftMoveService extends IInterface {
    void acquireRootAsync(ITmsCallback callback) throws RemoteException;

    int getMoveStatus() throws RemoteException;

    void moveAppToSd(String str, boolean z, ITmsCallback callback) throws RemoteException;

    void queryAppsCanMoveToSdAsync(ITmsCallback callback) throws RemoteException;
}
