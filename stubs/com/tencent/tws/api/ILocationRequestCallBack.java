// Stands in for the TWS watch SDK's ILocationRequestCallBack binder interface (not published on any registry),
// written as the AIDL compiler writes it: the watch companion answers a location request through it.
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationRequestCallBack extends IInterface {

    public void onLocationResult(int resultCode, LBSLocationResult result) throws RemoteException;

    public static abstract class Stub extends Binder implements ILocationRequestCallBack {
        private static final String DESCRIPTOR = "com.tencent.tws.api.ILocationRequestCallBack";
        static final int TRANSACTION_RESULT = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocationRequestCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILocationRequestCallBack) {
                return (ILocationRequestCallBack) iin;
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
            case TRANSACTION_RESULT: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                LBSLocationResult _arg1 = data.readInt() != 0 ? LBSLocationResult.CREATOR.createFromParcel(data) : null;
                this.onLocationResult(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILocationRequestCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLocationResult(int resultCode, LBSLocationResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_RESULT, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
