/*
 * Server side of the pay-security interface: asInterface picks the in-process object or wraps a
 * remote binder in PaySecureProxy, and onTransact decodes transaction 1 into a setPaySecure call
 * on the subclass.
 */
package com.tencent.tmsecurelite.paysecure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.TmsCallbackStub;

public abstract class PaySecureStub extends Binder implements IPaySecure {
    public PaySecureStub() {
        attachInterface(this, "com.tencent.tmsecurelite.IPaySecure");
    }

    public static IPaySecure asInterface(IBinder binder) {
        IPaySecure iPaySecure;
        if (binder == null) {
            iPaySecure = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.tencent.tmsecurelite.IPaySecure");
            if (iInterface != null && iInterface instanceof IPaySecure) {
                iPaySecure = (IPaySecure) iInterface;
            } else {
                iPaySecure = new PaySecureProxy(binder);
            }
        }
        return iPaySecure;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Any other code writes nothing to reply and still returns true.
            default:
                break;
            case 1:
                data.enforceInterface("com.tencent.tmsecurelite.IPaySecure");
                // The read order mirrors the proxy: the int comes first, where 0 means true, then
                // the callback binder, converted through TmsCallbackStub.
                setPaySecure(data.readInt() == 0, TmsCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
        }
        return true;
    }
}
