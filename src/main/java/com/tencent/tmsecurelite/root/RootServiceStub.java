/*
 * Server side of the command interface: asInterface returns the in-process object when the
 * descriptor matches, or a RootServiceProxy otherwise, and onTransact hands the string from
 * transaction 1 to the subclass's shareRootRunCmd.
 */
package com.tencent.tmsecurelite.root;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RootServiceStub extends Binder implements IRootService {
    public RootServiceStub() {
        attachInterface(this, "com.tencent.tmsecurelite.IRootService");
    }

    public static IRootService asInterface(IBinder binder) {
        IRootService iRootService;
        if (binder == null) {
            iRootService = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.tencent.tmsecurelite.IRootService");
            if (iInterface != null && iInterface instanceof IRootService) {
                iRootService = (IRootService) iInterface;
            } else {
                iRootService = new RootServiceProxy(binder);
            }
        }
        return iRootService;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Unknown codes fall through with an empty reply and return true.
            default:
                break;
            case 1:
                // enforceInterface throws if the token differs from the descriptor attached in the
                // constructor.
                data.enforceInterface("com.tencent.tmsecurelite.IRootService");
                shareRootRunCmd(data.readString());
                reply.writeNoException();
                break;
        }
        return true;
    }
}
