// Stands in for the TWS watch SDK's ILbsApiService binder interface (not published on any registry), written as the
// AIDL compiler writes it: the watch companion's LBS service takes weather and location requests and answers each at
// once with an LBSApiResult; the data follows as a broadcast.
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILbsApiService extends IInterface {

    public LBSApiResult requestWeather(String packageName) throws RemoteException;

    public LBSApiResult requestWeatherByCity(String packageName, String cityName) throws RemoteException;

    public LBSApiResult requestLocation(String packageName) throws RemoteException;

    public static abstract class Stub extends Binder implements ILbsApiService {
        private static final String DESCRIPTOR = "com.tencent.tws.api.ILbsApiService";
        static final int TRANSACTION_REQUEST_WEATHER = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_REQUEST_WEATHER_BY_CITY = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_REQUEST_LOCATION = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILbsApiService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILbsApiService) {
                return (ILbsApiService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            LBSApiResult _result;
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_REQUEST_WEATHER:
                data.enforceInterface(DESCRIPTOR);
                _result = this.requestWeather(data.readString());
                break;
            case TRANSACTION_REQUEST_WEATHER_BY_CITY: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                _result = this.requestWeatherByCity(_arg0, data.readString());
                break;
            }
            case TRANSACTION_REQUEST_LOCATION:
                data.enforceInterface(DESCRIPTOR);
                _result = this.requestLocation(data.readString());
                break;
            default:
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            if (_result != null) {
                reply.writeInt(1);
                _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        private static class Proxy implements ILbsApiService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public LBSApiResult requestWeather(String packageName) throws RemoteException {
                return call(TRANSACTION_REQUEST_WEATHER, packageName, null, false);
            }

            @Override
            public LBSApiResult requestWeatherByCity(String packageName, String cityName) throws RemoteException {
                return call(TRANSACTION_REQUEST_WEATHER_BY_CITY, packageName, cityName, true);
            }

            @Override
            public LBSApiResult requestLocation(String packageName) throws RemoteException {
                return call(TRANSACTION_REQUEST_LOCATION, packageName, null, false);
            }

            private LBSApiResult call(int code, String packageName, String cityName, boolean withCity)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (withCity) {
                        _data.writeString(cityName);
                    }
                    remote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? LBSApiResult.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
