// Stands in for the TWS watch SDK's IPassThroughService binder interface (not published on any registry), written
// as the AIDL compiler writes it; the watch companion app's pass-through service implements the Stub.
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the watch companion's pass-through service (intent action
 * com.tencent.tws.commonbusiness.PassThroughService). sendData returns the request id that the
 * later Action.Tws.PassThroughData.SendResult broadcast carries, or 0 or less when refused.
 */
public interface IPassThroughService extends IInterface {

    public long sendData(String packageName, byte[] data, String tag) throws RemoteException;

    public void registerDataReceiver(String packageName) throws RemoteException;

    public void unregisterDataReceiver(String packageName) throws RemoteException;

    public static abstract class Stub extends Binder implements IPassThroughService {
        private static final String DESCRIPTOR = "com.tencent.tws.api.IPassThroughService";

        static final int TRANSACTION_SEND_DATA = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_REGISTER_DATA_RECEIVER = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_UNREGISTER_DATA_RECEIVER = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPassThroughService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPassThroughService) {
                return (IPassThroughService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_SEND_DATA: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                byte[] _arg1 = data.createByteArray();
                String _arg2 = data.readString();
                long _result = this.sendData(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case TRANSACTION_REGISTER_DATA_RECEIVER: {
                data.enforceInterface(DESCRIPTOR);
                this.registerDataReceiver(data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_UNREGISTER_DATA_RECEIVER: {
                data.enforceInterface(DESCRIPTOR);
                this.unregisterDataReceiver(data.readString());
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPassThroughService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public long sendData(String packageName, byte[] data, String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeByteArray(data);
                    _data.writeString(tag);
                    remote.transact(TRANSACTION_SEND_DATA, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerDataReceiver(String packageName) throws RemoteException {
                call(TRANSACTION_REGISTER_DATA_RECEIVER, packageName);
            }

            @Override
            public void unregisterDataReceiver(String packageName) throws RemoteException {
                call(TRANSACTION_UNREGISTER_DATA_RECEIVER, packageName);
            }

            private void call(int code, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
