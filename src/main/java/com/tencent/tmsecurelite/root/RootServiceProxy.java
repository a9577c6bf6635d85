/*
 * Client proxy that sends shareRootRunCmd as transaction 1, with the command string after the
 * interface token, and waits for the reply.
 */
package com.tencent.tmsecurelite.root;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RootServiceProxy implements IRootService {
    private IBinder binder;

    public RootServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void shareRootRunCmd(String command) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IRootService");
            data.writeString(command);
            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote; both parcels are recycled in finally
            // either way.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
