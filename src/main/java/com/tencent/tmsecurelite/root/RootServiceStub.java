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

    public static IRootService asInterface(IBinder paramIBinder) {
        IRootService iRootService;
        if (paramIBinder == null) {
            iRootService = null;
        } else {
            IInterface iInterface = paramIBinder.queryLocalInterface("com.tencent.tmsecurelite.IRootService");
            if (iInterface != null && iInterface instanceof IRootService) {
                iRootService = (IRootService) iInterface;
            } else {
                iRootService = new RootServiceProxy(paramIBinder);
            }
        }
        return iRootService;
    }

    @Override
    protected boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
        switch (paramInt1) {
            default:
                break;
            case 1:
                paramParcel1.enforceInterface("com.tencent.tmsecurelite.IRootService");
                shareRootRunCmd(paramParcel1.readString());
                paramParcel2.writeNoException();
                break;
        }
        return true;
    }
}
