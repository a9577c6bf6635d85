// Stands in for the TWS watch SDK's ITwsVersionService binder interface (not published on any registry), written as
// the AIDL compiler writes it: the watch companion's version service answers which version of an API it serves.
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITwsVersionService extends IInterface {

    public ApiVersionResult getVersion(String apiName) throws RemoteException;

    public static abstract class Stub extends Binder implements ITwsVersionService {
        private static final String DESCRIPTOR = "com.tencent.tws.api.ITwsVersionService";
        static final int TRANSACTION_GET_VERSION = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITwsVersionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITwsVersionService) {
                return (ITwsVersionService) iin;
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
            case TRANSACTION_GET_VERSION: {
                data.enforceInterface(DESCRIPTOR);
                ApiVersionResult _result = this.getVersion(data.readString());
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITwsVersionService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ApiVersionResult getVersion(String apiName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apiName);
                    remote.transact(TRANSACTION_GET_VERSION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? ApiVersionResult.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
