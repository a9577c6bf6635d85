// Stands in for the TWS watch SDK's IPassThroughService binder interface (not published on any registry), as the
// AIDL compiler writes it; the watch companion app's pass-through service implements the Stub, and the app calls it.
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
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

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPassThroughService asInterface(IBinder obj) {
            return Binders.asInterface(obj, DESCRIPTOR, IPassThroughService.class, Proxy::new);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy extends Binders.Proxy implements IPassThroughService {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public long sendData(String packageName, byte[] data, String tag) throws RemoteException {
                return call(FIRST_CALL_TRANSACTION, args -> {
                    args.writeString(packageName);
                    args.writeByteArray(data);
                    args.writeString(tag);
                }, reply -> reply.readLong());
            }

            @Override
            public void registerDataReceiver(String packageName) throws RemoteException {
                call(FIRST_CALL_TRANSACTION + 1, args -> args.writeString(packageName), null);
            }

            @Override
            public void unregisterDataReceiver(String packageName) throws RemoteException {
                call(FIRST_CALL_TRANSACTION + 2, args -> args.writeString(packageName), null);
            }
        }
    }
}
