/*
 * Server-side Binder dispatcher for the password-system interface: it registers under its
 * descriptor string, and onTransact turns each incoming transaction code into a call on an
 * abstract method that a subclass implements, then writes any result to the reply parcel. Getter
 * and setter codes exchange values directly in the parcels. The Async codes pass a callback binder
 * converted through TmsCallbackStub, and the update codes return an int status. asInterface is the
 * client entry: it returns the local object when the binder lives in this process and otherwise
 * wraps it in PassWordSystemProxy, so both sides must agree on codes, descriptor and argument
 * order.
 */
package com.tencent.tmsecurelite.password;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.TmsCallbackStub;

public abstract class PassWordSystemStub extends Binder implements IPassWordSystem {
  public PassWordSystemStub() {
    // attachInterface lets queryLocalInterface in asInterface find this object under the same
    // descriptor, so in-process callers skip parceling entirely.
    attachInterface(this, "com.tencent.tmsecurelite.IPassWordSystem");
  }

  /**
   * Returns null for a null binder, the local implementation when the descriptor matches in this
   * process, and otherwise a proxy that marshals each call across processes.
   */
  public static IPassWordSystem asInterface(IBinder binder) {
    IPassWordSystem iPassWordSystem;
    if (binder == null) {
      iPassWordSystem = null;
    } else {
      IInterface iInterface = binder.queryLocalInterface("com.tencent.tmsecurelite.IPassWordSystem");
      if (iInterface != null && iInterface instanceof IPassWordSystem) {
        iPassWordSystem = (IPassWordSystem) iInterface;
      } else {
        iPassWordSystem = new PassWordSystemProxy(binder);
      }
    }
    return iPassWordSystem;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    String str;
    boolean bool;
    int j;
    boolean bool1;
    int i;
    switch (code) {
      case 24:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        // An int of 0 becomes true here, so a caller that means true must send 0.
        if (data.readInt() == 0) {
            bool = true;
        } else {
            bool = false;
        }
        j = updatePrivacyEntranceStatus(bool);
        reply.writeNoException();
        reply.writeInt(j);
        break;
      case 23:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        // Async variants hand their result back through the callback, so the reply carries only
        // the no-exception marker.
        getPrivacyEntranceStatusAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 22:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getPrivacySpaceStatusAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 20:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        // Update methods return an int status, which goes into the reply after the no-exception
        // marker so the reader can check for an exception first.
        j = updateSecureSpacePassWord(data.readString());
        reply.writeNoException();
        reply.writeInt(j);
        break;
      case 19:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getSecureSpacePassWordAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 18:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        j = updatePrivacySafeQQ(data.readString());
        reply.writeNoException();
        reply.writeInt(j);
        break;
      case 17:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getPrivacySafeQQAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 16:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        i = updatePrivacyUnifiedPasswordType(data.readInt());
        reply.writeNoException();
        reply.writeInt(i);
        break;
      case 15:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getPrivacyUnifiedPasswordTypeAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 14:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        i = updateFileSafePassword(data.readString());
        reply.writeNoException();
        reply.writeInt(i);
        break;
      case 13:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        getFileSafePasswordAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 12:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        // Here any non-zero int becomes true.
        if (data.readInt() != 0) {
            bool = true;
        } else {
            bool = false;
        }
        setPrivacyEntranceStatus(bool);
        reply.writeNoException();
        break;
      case 11:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        boolean bool2 = getPrivacyEntranceStatus();
        reply.writeNoException();
        // The boolean is written inverted: true goes out as 0 and false as 1, so the reading side
        // must treat 0 as true.
        reply.writeInt(!bool2 ? 1 : 0);
        break;
      case 10:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        i = getPrivacySpaceStatus();
        reply.writeNoException();
        reply.writeInt(i);
        break;
      case 9:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        // Example: an argument of 1 makes isWithinLimit return true, which is written as 0, while
        // an argument of 2 returns false, written as 1.
        bool1 = isWithinLimit(data.readInt());
        reply.writeNoException();
        reply.writeInt(!bool1 ? 1 : 0);
        break;
      case 8:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setSecureSpacePassWord(data.readString());
        reply.writeNoException();
        break;
      case 7:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        str = getSecureSpacePassWord();
        reply.writeNoException();
        reply.writeString(str);
        break;
      case 6:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setPrivacySafeQQ(data.readString());
        reply.writeNoException();
        break;
      case 5:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        str = getPrivacySafeQQ();
        reply.writeNoException();
        reply.writeString(str);
        break;
      case 4:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setPrivacyUnifiedPasswordType(data.readInt());
        reply.writeNoException();
        break;
      case 3:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        j = getPrivacyUnifiedPasswordType();
        reply.writeNoException();
        reply.writeInt(j);
        break;
      case 2:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        setFileSafePassword(data.readString());
        reply.writeNoException();
        break;
      case 1:
        data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
        str = getFileSafePassword();
        reply.writeNoException();
        reply.writeString(str);
        break;
    }
    return true;
  }
  /**
   * True when the argument is at most 1, so 0 and negative values also pass; being public and
   * non-final, a subclass can override it.
   */
  public boolean isWithinLimit(int paramInt){
      if (1 >= paramInt){
          return true;
      }
      return false;
  }
}
