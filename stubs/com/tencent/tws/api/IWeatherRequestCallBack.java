// Stands in for the TWS watch SDK's IWeatherRequestCallBack binder interface (not published on any registry),
// as the AIDL compiler writes it: the watch companion answers a weather request through it.
package com.tencent.tws.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWeatherRequestCallBack extends IInterface {

    public void onWeatherResult(int resultCode, LBSWeatherResult result) throws RemoteException;

    public static abstract class Stub extends Binders.ResultStub<LBSWeatherResult> implements IWeatherRequestCallBack {
        private static final String DESCRIPTOR = "com.tencent.tws.api.IWeatherRequestCallBack";

        public Stub() {
            super(DESCRIPTOR, LBSWeatherResult.CREATOR);
        }

        public static IWeatherRequestCallBack asInterface(IBinder obj) {
            return Binders.asInterface(obj, DESCRIPTOR, IWeatherRequestCallBack.class, Proxy::new);
        }

        @Override
        void onResult(int resultCode, LBSWeatherResult result) throws RemoteException {
            onWeatherResult(resultCode, result);
        }

        private static class Proxy extends Binders.Proxy implements IWeatherRequestCallBack {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onWeatherResult(int resultCode, LBSWeatherResult result) throws RemoteException {
                send(this, resultCode, result);
            }
        }
    }
}
