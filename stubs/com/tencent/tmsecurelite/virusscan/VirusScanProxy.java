// Stands in for the Tencent security-app client SDK's VirusScanProxy (not published on any registry): the client
// side of IVirusScan, writing each call in the order VirusScanStub reads it.
package com.tencent.tmsecurelite.virusscan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.List;

public final class VirusScanProxy implements IVirusScan {
    private final IBinder remote;

    public VirusScanProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void scanAll(IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void scanQuick(IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void scanSdcard(IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void scanAll(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStringList(paths);
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void scanQuick(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStringList(paths);
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void cancelScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void pauseScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void resumeScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void stopScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean isSupportedVersion(int version) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeInt(version);
            remote.transact(10, data, reply, 0);
            reply.readException();
            return reply.readByte() == 1;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int scanAllForResult(IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(11, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int scanQuickForResult(IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(12, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int scanSdcardForResult(IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(13, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int scanAllForResult(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStringList(paths);
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(14, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int scanQuickForResult(List<String> paths, IScanListener listener, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStringList(paths);
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            data.writeByte((byte) (flag ? 1 : 0));
            remote.transact(15, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getScanState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(16, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getScanProgress() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(17, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getThreatCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(18, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getScanStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            remote.transact(19, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void updateTmsConfigAsync(ITmsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.tmsecurelite.IVirusScan");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(21, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
