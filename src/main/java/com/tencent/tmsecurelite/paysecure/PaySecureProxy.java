/*
 * Client-side proxy that marshals setPaySecure into a parcel and sends it as transaction 1 over
 * the wrapped binder, in the order PaySecureStub reads it.
 */
package com.tencent.tmsecurelite.paysecure;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public final class PaySecureProxy implements IPaySecure {
    private IBinder binder;

    public PaySecureProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void setPaySecure(boolean paramBoolean, ITmsCallback callback) throws RemoteException {
        // Both parcels come from the pool and are recycled in finally, even if transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            int i;
            data.writeInterfaceToken("com.tencent.tmsecurelite.IPaySecure");
            // true is sent as 0, false as 1
            if (!paramBoolean) {
                i = 1;
            } else {
                i = 0;
            }
            data.writeInt(i);
            data.writeStrongBinder((IBinder) callback);
            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side recorded in the reply.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
