package com.tencent.tmsecurelite.softwaremove;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public final class SoftMoveServiceProxy implements ISoftMoveService {
    private IBinder binder;

    public SoftMoveServiceProxy(IBinder paramIBinder) {
        this.binder = paramIBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void acquireRootAsync(ITmsCallback paramITmsCallback) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            parcel1.writeStrongBinder((IBinder) paramITmsCallback);
            this.binder.transact(3, parcel1, parcel2, 0);
            parcel2.readException();
        } finally {
            parcel1.recycle();
            parcel2.recycle();
        }
    }

    @Override
    public int getMoveStatus() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            this.binder.transact(2, parcel1, parcel2, 0);
            parcel2.readException();
            int i = parcel2.readInt();
            return i;
        } finally {
            parcel1.recycle();
            parcel2.recycle();
        }
    }

    @Override
    public void moveAppToSd(String paramString, boolean paramBoolean, ITmsCallback paramITmsCallback) throws RemoteException {
        int j = 0;
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            int i;
            parcel1.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            parcel1.writeString(paramString);
            // true is sent as 0, false as 1
            if (!paramBoolean) {
                i = 1;
            } else {
                i = 0;
            }
            parcel1.writeInt(i);
            parcel1.writeStrongBinder((IBinder) paramITmsCallback);
            this.binder.transact(5, parcel1, parcel2, j);
            parcel2.readException();
        } finally {
            parcel1.recycle();
            parcel2.recycle();
        }
    }

    @Override
    public void queryAppsCanMoveToSdAsync(ITmsCallback paramITmsCallback) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            parcel1.writeStrongBinder((IBinder) paramITmsCallback);
            this.binder.transact(4, parcel1, parcel2, 0);
            parcel2.readException();
        } finally {
            parcel1.recycle();
            parcel2.recycle();
        }
    }
}
