// Stands in for the Tencent security-app client SDK's VirusScanProxy (not published on any registry): the client
// side of IVirusScan, writing each call in the order VirusScanStub reads it.
package com.tencent.tmsecurelite.virusscan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.Binders;
import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.List;
import java.util.function.Consumer;

public final class VirusScanProxy extends Binders.Proxy implements IVirusScan {

    public VirusScanProxy(IBinder remote) {
        super(remote, "com.tencent.tmsecurelite.IVirusScan");
    }

    @Override
    public void scanAll(IScanListener listener, boolean flag) throws RemoteException {
        call(1, scan(listener, flag));
    }

    @Override
    public void scanQuick(IScanListener listener, boolean flag) throws RemoteException {
        call(2, scan(listener, flag));
    }

    @Override
    public void scanSdcard(IScanListener listener, boolean flag) throws RemoteException {
        call(3, scan(listener, flag));
    }

    @Override
    public void scanAll(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        call(4, scan(paths, listener, flag));
    }

    @Override
    public void scanQuick(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        call(5, scan(paths, listener, flag));
    }

    @Override
    public void cancelScan() throws RemoteException {
        call(6, data -> {});
    }

    @Override
    public void pauseScan() throws RemoteException {
        call(7, data -> {});
    }

    @Override
    public void resumeScan() throws RemoteException {
        call(8, data -> {});
    }

    @Override
    public void stopScan() throws RemoteException {
        call(9, data -> {});
    }

    @Override
    public boolean isSupportedVersion(int version) throws RemoteException {
        return call(10, data -> data.writeInt(version), reply -> reply.readByte() == 1);
    }

    @Override
    public int scanAllForResult(IScanListener listener, boolean flag) throws RemoteException {
        return count(11, scan(listener, flag));
    }

    @Override
    public int scanQuickForResult(IScanListener listener, boolean flag) throws RemoteException {
        return count(12, scan(listener, flag));
    }

    @Override
    public int scanSdcardForResult(IScanListener listener, boolean flag) throws RemoteException {
        return count(13, scan(listener, flag));
    }

    @Override
    public int scanAllForResult(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        return count(14, scan(paths, listener, flag));
    }

    @Override
    public int scanQuickForResult(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        return count(15, scan(paths, listener, flag));
    }

    @Override
    public int getScanState() throws RemoteException {
        return count(16, data -> {});
    }

    @Override
    public int getScanProgress() throws RemoteException {
        return count(17, data -> {});
    }

    @Override
    public int getThreatCount() throws RemoteException {
        return count(18, data -> {});
    }

    @Override
    public int getScanStatus() throws RemoteException {
        return count(19, data -> {});
    }

    @Override
    public void updateTmsConfigAsync(ITmsCallback callback) throws RemoteException {
        call(21, data -> data.writeStrongBinder(Binders.binder(callback)));
    }

    private static Consumer<Parcel> scan(IScanListener listener, boolean flag) {
        return data -> {
            data.writeStrongBinder(Binders.binder(listener));
            data.writeByte((byte) (flag ? 1 : 0));
        };
    }

    private static Consumer<Parcel> scan(List<String> paths, IScanListener listener, boolean flag) {
        return data -> {
            data.writeStringList(paths);
            scan(listener, flag).accept(data);
        };
    }

    private void call(int code, Consumer<Parcel> args) throws RemoteException {
        call(code, args, null);
    }

    private int count(int code, Consumer<Parcel> args) throws RemoteException {
        return call(code, args, Parcel::readInt);
    }
}
