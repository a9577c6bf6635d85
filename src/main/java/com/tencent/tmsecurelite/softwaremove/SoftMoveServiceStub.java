/*
 * Server side of the app-moving interface: asInterface returns the in-process object or wraps a
 * remote binder in SoftMoveServiceProxy, and onTransact turns codes 2 to 5 into calls on the
 * subclass's abstract methods. Callback arguments arrive as binders and are converted with
 * TmsCallbackStub.asInterface before the call.
 */
package com.tencent.tmsecurelite.softwaremove;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.TmsCallbackStub;

public abstract class SoftMoveServiceStub extends Binder implements ISoftMoveService {
    public SoftMoveServiceStub() {
        attachInterface(this, "com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
    }

    public static ISoftMoveService asInterface(IBinder binder) {
        ISoftMoveService iSoftMoveService;
        if (binder == null) {
            iSoftMoveService = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            if (iInterface != null && iInterface instanceof ISoftMoveService) {
                iSoftMoveService = (ISoftMoveService) iInterface;
            } else {
                iSoftMoveService = new SoftMoveServiceProxy(binder);
            }
        }
        return iSoftMoveService;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Unlisted codes, including 1, leave the reply empty and return true.
            default:
                break;
            case 5:
                data.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                // Java evaluates arguments left to right, so the string, the int and the binder
                // are read in the order the proxy wrote them; an int of 0 becomes true.
                moveAppToSd(data.readString(), data.readInt() == 0, TmsCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 4:
                data.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                queryAppsCanMoveToSdAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                acquireRootAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                // The status is written after writeNoException so that the proxy's readException
                // and then readInt line up.
                int status = getMoveStatus();
                reply.writeNoException();
                reply.writeInt(status);
                break;
        }
        return true;
    }
}
