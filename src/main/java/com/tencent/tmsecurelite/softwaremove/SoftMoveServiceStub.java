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

    public static ISoftMoveService asInterface(IBinder paramIBinder) {
        ISoftMoveService iSoftMoveService;
        if (paramIBinder == null) {
            iSoftMoveService = null;
        } else {
            IInterface iInterface = paramIBinder.queryLocalInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
            if (iInterface != null && iInterface instanceof ISoftMoveService) {
                iSoftMoveService = (ISoftMoveService) iInterface;
            } else {
                iSoftMoveService = new SoftMoveServiceProxy(paramIBinder);
            }
        }
        return iSoftMoveService;
    }

    @Override
    protected boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
        switch (paramInt1) {
            default:
                break;
            case 5:
                paramParcel1.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                moveAppToSd(paramParcel1.readString(), paramParcel1.readInt() == 0, TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
                paramParcel2.writeNoException();
                break;
            case 4:
                paramParcel1.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                queryAppsCanMoveToSdAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
                paramParcel2.writeNoException();
                break;
            case 3:
                paramParcel1.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                acquireRootAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
                paramParcel2.writeNoException();
                break;
            case 2:
                paramParcel1.enforceInterface("com.tencent.tmsecurelite.softwaremove.ISoftMoveService");
                int i = getMoveStatus();
                paramParcel2.writeNoException();
                paramParcel2.writeInt(i);
                break;
        }
        return true;
    }
}
