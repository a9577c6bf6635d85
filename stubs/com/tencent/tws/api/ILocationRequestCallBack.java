// Stands in for the TWS watch SDK's ILocationRequestCallBack binder interface (not published on any registry),
// as the AIDL compiler writes it: the watch companion answers a location request through it.
package com.tencent.tws.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILocationRequestCallBack extends IInterface {

    public void onLocationResult(int resultCode, LBSLocationResult result) throws RemoteException;

    public static abstract class Stub extends Binders.ResultStub<LBSLocationResult> implements ILocationRequestCallBack {
        private static final String DESCRIPTOR = "com.tencent.tws.api.ILocationRequestCallBack";

        public Stub() {
            super(DESCRIPTOR, LBSLocationResult.CREATOR);
        }

        public static ILocationRequestCallBack asInterface(IBinder obj) {
            return Binders.asInterface(obj, DESCRIPTOR, ILocationRequestCallBack.class, Proxy::new);
        }

        @Override
        void onResult(int resultCode, LBSLocationResult result) throws RemoteException {
            onLocationResult(resultCode, result);
        }

        private static class Proxy extends Binders.Proxy implements ILocationRequestCallBack {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onLocationResult(int resultCode, LBSLocationResult result) throws RemoteException {
                send(this, resultCode, result);
            }
        }
    }
}
