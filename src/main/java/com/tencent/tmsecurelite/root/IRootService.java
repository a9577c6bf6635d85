/*
 * Binder interface for a single call that passes a command string.
 */
package com.tencent.tmsecurelite.root;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRootService extends IInterface {
    void shareRootRunCmd(String command) throws RemoteException;
}
