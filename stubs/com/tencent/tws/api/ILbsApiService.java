// Stands in for the TWS watch SDK's ILbsApiService binder interface (not published on any registry), as the AIDL
// compiler writes it: the watch companion's LBS service takes weather and location requests and answers each at
// once with an LBSApiResult; the data follows as a broadcast. The app only calls it (the service is the host's).
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILbsApiService extends IInterface {

    public LBSApiResult requestWeather(String packageName) throws RemoteException;

    public LBSApiResult requestWeatherByCity(String packageName, String cityName) throws RemoteException;

    public LBSApiResult requestLocation(String packageName) throws RemoteException;

    public static abstract class Stub extends Binder implements ILbsApiService {
        private static final String DESCRIPTOR = "com.tencent.tws.api.ILbsApiService";

        public static ILbsApiService asInterface(IBinder obj) {
            return Binders.asInterface(obj, DESCRIPTOR, ILbsApiService.class, Proxy::new);
        }

        private static class Proxy extends Binders.Proxy implements ILbsApiService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public LBSApiResult requestWeather(String packageName) throws RemoteException {
                return request(FIRST_CALL_TRANSACTION, packageName);
            }

            @Override
            public LBSApiResult requestWeatherByCity(String packageName, String cityName) throws RemoteException {
                return request(FIRST_CALL_TRANSACTION + 1, packageName, cityName);
            }

            @Override
            public LBSApiResult requestLocation(String packageName) throws RemoteException {
                return request(FIRST_CALL_TRANSACTION + 2, packageName);
            }

            private LBSApiResult request(int code, String... args) throws RemoteException {
                return call(code, data -> {
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                }, reply -> Binders.readNullable(reply, LBSApiResult.CREATOR));
            }
        }
    }
}
