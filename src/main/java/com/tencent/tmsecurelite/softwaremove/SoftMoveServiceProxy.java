/*
 * Client proxy for the app-moving service: each method obtains two parcels, writes the interface
 * token and its arguments, sends a fixed transaction code over the wrapped binder, and recycles
 * both parcels in finally. Codes 2 to 5 must match the ones SoftMoveServiceStub dispatches on.
 */
package com.tencent.tmsecurelite.softwaremove;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public final class SoftMoveServiceProxy implements ISoftMoveService {
    private IBinder binder;

    public SoftMoveServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void acquireRootAsync(ITmsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            data.writeStrongBinder((IBinder) callback);
            // Code 3: the reply holds only the exception marker, and the outcome arrives later on
            // the callback.
            this.binder.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getMoveStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            this.binder.transact(2, data, reply, 0);
            // readException must come before readInt because the stub writes the no-exception
            // marker ahead of the status.
            reply.readException();
            // Returning inside try still runs finally, so the parcels are recycled after the int
            // has been read.
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void moveAppToSd(String paramString, boolean paramBoolean, ITmsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            int i;
            data.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            // Field order is the string, then the flag int, then the callback binder, matching the
            // stub's reads for code 5.
            data.writeString(paramString);
            // true is sent as 0, false as 1
            if (!paramBoolean) {
                i = 1;
            } else {
                i = 0;
            }
            data.writeInt(i);
            data.writeStrongBinder((IBinder) callback);
            this.binder.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void queryAppsCanMoveToSdAsync(ITmsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            data.writeStrongBinder((IBinder) callback);
            // Code 4: results come back through the callback, not the reply.
            this.binder.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
