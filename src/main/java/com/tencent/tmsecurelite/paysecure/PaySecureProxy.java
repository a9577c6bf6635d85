package com.tencent.tmsecurelite.paysecure;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public final class PaySecureProxy implements IPaySecure {
    private IBinder binder;

    public PaySecureProxy(IBinder paramIBinder) {
        this.binder = paramIBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void setPaySecure(boolean paramBoolean, ITmsCallback paramITmsCallback) throws RemoteException {
        int j = 0;
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            int i;
            parcel1.writeInterfaceToken("com.tencent.tmsecurelite.IPaySecure");
            // true is sent as 0, false as 1
            if (!paramBoolean) {
                i = 1;
            } else {
                i = 0;
            }
            parcel1.writeInt(i);
            parcel1.writeStrongBinder((IBinder) paramITmsCallback);
            this.binder.transact(1, parcel1, parcel2, j);
            parcel2.readException();
        } finally {
            parcel1.recycle();
            parcel2.recycle();
        }
    }
}
