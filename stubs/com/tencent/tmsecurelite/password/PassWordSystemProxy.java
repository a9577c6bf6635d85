// Stands in for the Tencent security-app client SDK's PassWordSystemProxy (not published on any registry): the
// client side of IPassWordSystem, writing and reading each call the way PassWordSystemStub does (which answers
// the two boolean queries with 0 for true).
package com.tencent.tmsecurelite.password;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.Binders;
import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.function.Consumer;

public final class PassWordSystemProxy extends Binders.Proxy implements IPassWordSystem {
    private static final Consumer<Parcel> NONE = data -> {};

    public PassWordSystemProxy(IBinder remote) {
        super(remote, "com.tencent.tmsecurelite.IPassWordSystem");
    }

    @Override
    public String getFileSafePassword() throws RemoteException {
        return call(1, NONE, Parcel::readString);
    }

    @Override
    public void setFileSafePassword(String value) throws RemoteException {
        call(2, data -> data.writeString(value), null);
    }

    @Override
    public int getPrivacyUnifiedPasswordType() throws RemoteException {
        return call(3, NONE, Parcel::readInt);
    }

    @Override
    public void setPrivacyUnifiedPasswordType(int value) throws RemoteException {
        call(4, data -> data.writeInt(value), null);
    }

    @Override
    public String getPrivacySafeQQ() throws RemoteException {
        return call(5, NONE, Parcel::readString);
    }

    @Override
    public void setPrivacySafeQQ(String value) throws RemoteException {
        call(6, data -> data.writeString(value), null);
    }

    @Override
    public String getSecureSpacePassWord() throws RemoteException {
        return call(7, NONE, Parcel::readString);
    }

    @Override
    public void setSecureSpacePassWord(String value) throws RemoteException {
        call(8, data -> data.writeString(value), null);
    }

    @Override
    public boolean isWithinLimit(int value) throws RemoteException {
        return call(9, data -> data.writeInt(value), reply -> reply.readInt() == 0);
    }

    @Override
    public int getPrivacySpaceStatus() throws RemoteException {
        return call(10, NONE, Parcel::readInt);
    }

    @Override
    public boolean getPrivacyEntranceStatus() throws RemoteException {
        return call(11, NONE, reply -> reply.readInt() == 0);
    }

    @Override
    public void setPrivacyEntranceStatus(boolean value) throws RemoteException {
        call(12, data -> data.writeInt(value ? 1 : 0), null);
    }

    @Override
    public void getFileSafePasswordAsync(ITmsCallback callback) throws RemoteException {
        call(13, callback);
    }

    @Override
    public int updateFileSafePassword(String value) throws RemoteException {
        return call(14, data -> data.writeString(value), Parcel::readInt);
    }

    @Override
    public void getPrivacyUnifiedPasswordTypeAsync(ITmsCallback callback) throws RemoteException {
        call(15, callback);
    }

    @Override
    public int updatePrivacyUnifiedPasswordType(int value) throws RemoteException {
        return call(16, data -> data.writeInt(value), Parcel::readInt);
    }

    @Override
    public void getPrivacySafeQQAsync(ITmsCallback callback) throws RemoteException {
        call(17, callback);
    }

    @Override
    public int updatePrivacySafeQQ(String value) throws RemoteException {
        return call(18, data -> data.writeString(value), Parcel::readInt);
    }

    @Override
    public void getSecureSpacePassWordAsync(ITmsCallback callback) throws RemoteException {
        call(19, callback);
    }

    @Override
    public int updateSecureSpacePassWord(String value) throws RemoteException {
        return call(20, data -> data.writeString(value), Parcel::readInt);
    }

    @Override
    public void getPrivacySpaceStatusAsync(ITmsCallback callback) throws RemoteException {
        call(22, callback);
    }

    @Override
    public void getPrivacyEntranceStatusAsync(ITmsCallback callback) throws RemoteException {
        call(23, callback);
    }

    @Override
    public int updatePrivacyEntranceStatus(boolean value) throws RemoteException {
        // the stub reads 0 as true here
        return call(24, data -> data.writeInt(value ? 0 : 1), Parcel::readInt);
    }

    private void call(int code, ITmsCallback callback) throws RemoteException {
        call(code, data -> data.writeStrongBinder(Binders.binder(callback)), null);
    }
}
