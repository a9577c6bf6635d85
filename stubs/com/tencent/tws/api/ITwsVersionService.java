// Stands in for the TWS watch SDK's ITwsVersionService binder interface (not published on any registry), as the
// AIDL compiler writes it: the watch companion's version service answers which version of an API it serves. The
// app only calls it (the service is the host's).
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITwsVersionService extends IInterface {

    public ApiVersionResult getVersion(String apiName) throws RemoteException;

    public static abstract class Stub extends Binder implements ITwsVersionService {
        private static final String DESCRIPTOR = "com.tencent.tws.api.ITwsVersionService";

        public static ITwsVersionService asInterface(IBinder obj) {
            return Binders.asInterface(obj, DESCRIPTOR, ITwsVersionService.class, Proxy::new);
        }

        private static class Proxy extends Binders.Proxy implements ITwsVersionService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public ApiVersionResult getVersion(String apiName) throws RemoteException {
                return call(FIRST_CALL_TRANSACTION, data -> data.writeString(apiName),
                        reply -> Binders.readNullable(reply, ApiVersionResult.CREATOR));
            }
        }
    }
}
