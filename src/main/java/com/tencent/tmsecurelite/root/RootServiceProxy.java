package com.tencent.tmsecurelite.root;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RootServiceProxy implements IRootService {
    private IBinder binder;

    public RootServiceProxy(IBinder paramIBinder) {
        this.binder = paramIBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void shareRootRunCmd(String paramString) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.tencent.tmsecurelite.IRootService");
            parcel1.writeString(paramString);
            this.binder.transact(1, parcel1, parcel2, 0);
            parcel2.readException();
        } finally {
            parcel1.recycle();
            parcel2.recycle();
        }
    }
}
