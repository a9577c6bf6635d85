// Stands in for the TWS watch SDK's IWeatherRequestCallBack binder interface (not published on any registry),
// written as the AIDL compiler writes it: the watch companion answers a weather request through it.
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWeatherRequestCallBack extends IInterface {

    public void onWeatherResult(int resultCode, LBSWeatherResult result) throws RemoteException;

    public static abstract class Stub extends Binder implements IWeatherRequestCallBack {
        private static final String DESCRIPTOR = "com.tencent.tws.api.IWeatherRequestCallBack";
        static final int TRANSACTION_RESULT = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWeatherRequestCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWeatherRequestCallBack) {
                return (IWeatherRequestCallBack) iin;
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
                LBSWeatherResult _arg1 = data.readInt() != 0 ? LBSWeatherResult.CREATOR.createFromParcel(data) : null;
                this.onWeatherResult(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWeatherRequestCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onWeatherResult(int resultCode, LBSWeatherResult result) throws RemoteException {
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
