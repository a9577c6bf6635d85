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

    public static IPaySecure asInterface(IBinder paramIBinder) {
        IPaySecure iPaySecure;
        if (paramIBinder == null) {
            iPaySecure = null;
        } else {
            IInterface iInterface = paramIBinder.queryLocalInterface("com.tencent.tmsecurelite.IPaySecure");
            if (iInterface != null && iInterface instanceof IPaySecure) {
                iPaySecure = (IPaySecure) iInterface;
            } else {
                iPaySecure = new PaySecureProxy(paramIBinder);
            }
        }
        return iPaySecure;
    }

    @Override
    protected boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
        switch (paramInt1) {
            default:
                break;
            case 1:
                paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPaySecure");
                setPaySecure(paramParcel1.readInt() == 0, TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
                paramParcel2.writeNoException();
                break;
        }
        return true;
    }
}
