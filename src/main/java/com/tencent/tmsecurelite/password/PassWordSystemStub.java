package com.tencent.tmsecurelite.password;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.TmsCallbackStub;

public abstract class PassWordSystemStub extends Binder implements IPassWordSystem {
  public PassWordSystemStub() {
    attachInterface(this, "com.tencent.tmsecurelite.IPassWordSystem");
  }

  public static IPassWordSystem asInterface(IBinder paramIBinder) {
    IPassWordSystem iPassWordSystem;
    if (paramIBinder == null) {
      iPassWordSystem = null;
    } else {
      IInterface iInterface = paramIBinder.queryLocalInterface("com.tencent.tmsecurelite.IPassWordSystem");
      if (iInterface != null && iInterface instanceof IPassWordSystem) {
        iPassWordSystem = (IPassWordSystem) iInterface;
      } else {
        iPassWordSystem = new PassWordSystemProxy(paramIBinder);
      }
    }
    return iPassWordSystem;
  }

  @Override
  protected boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
    String str;
    boolean bool;
    int j;
    boolean bool1;
    int i;
    switch (paramInt1) {
      case 24:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        if (paramParcel1.readInt() == 0) {
            bool = true;
        } else {
            bool = false;
        }
        j = updatePrivacyEntranceStatus(bool);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(j);
        break;
      case 23:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getPrivacyEntranceStatusAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 22:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getPrivacySpaceStatusAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 20:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        j = updateSecureSpacePassWord(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(j);
        break;
      case 19:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getSecureSpacePassWordAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 18:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        j = updatePrivacySafeQQ(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(j);
        break;
      case 17:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getPrivacySafeQQAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 16:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        i = updatePrivacyUnifiedPasswordType(paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(i);
        break;
      case 15:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getPrivacyUnifiedPasswordTypeAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 14:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        i = updateFileSafePassword(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(i);
        break;
      case 13:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getFileSafePasswordAsync(TmsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 12:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        if (paramParcel1.readInt() != 0) {
            bool = true;
        } else {
            bool = false;
        }
        setPrivacyEntranceStatus(bool);
        paramParcel2.writeNoException();
        break;
      case 11:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        boolean bool2 = getPrivacyEntranceStatus();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(!bool2 ? 1 : 0);
        break;
      case 10:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        i = getPrivacySpaceStatus();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(i);
        break;
      case 9:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        bool1 = isWithinLimit(paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(!bool1 ? 1 : 0);
        break;
      case 8:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setSecureSpacePassWord(paramParcel1.readString());
        paramParcel2.writeNoException();
        break;
      case 7:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        str = getSecureSpacePassWord();
        paramParcel2.writeNoException();
        paramParcel2.writeString(str);
        break;
      case 6:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setPrivacySafeQQ(paramParcel1.readString());
        paramParcel2.writeNoException();
        break;
      case 5:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        str = getPrivacySafeQQ();
        paramParcel2.writeNoException();
        paramParcel2.writeString(str);
        break;
      case 4:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setPrivacyUnifiedPasswordType(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      case 3:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        j = getPrivacyUnifiedPasswordType();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(j);
        break;
      case 2:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setFileSafePassword(paramParcel1.readString());
        paramParcel2.writeNoException();
        break;
      case 1:
        paramParcel1.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        str = getFileSafePassword();
        paramParcel2.writeNoException();
        paramParcel2.writeString(str);
        break;
    }
    return true;
  }
  public boolean isWithinLimit(int paramInt){
      if (1 >= paramInt){
          return true;
      }
      return false;
  }
}
