/*
 * Service-side Binder base: a concrete subclass implements the four INetworkMgrService methods,
 * and onTransact unpacks each incoming transaction, calls the matching method and writes the
 * reply. Codes and argument order mirror NetworkMgrServiceProxy exactly, so a change must be made
 * on both sides. asInterface is the entry point for clients.
 */
package com.tencent.tmsecurelite.networkmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

public abstract class NetworkMgrServiceStub extends Binder implements
    INetworkMgrService
{
    /**
     * Returns null for a null binder, the stub itself when the binder is in this process (so no
     * marshalling happens), and otherwise a NetworkMgrServiceProxy around the remote binder.
     */
    public static INetworkMgrService asInterface(IBinder b) {
        if (b == null) {
            return null;
        }
        IInterface inf = b
                .queryLocalInterface("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
        if (inf != null && inf instanceof INetworkMgrService) {
            return (INetworkMgrService) inf;
        }

        return new NetworkMgrServiceProxy(b);
    }

    public NetworkMgrServiceStub() {
        // Registering the descriptor is what lets queryLocalInterface in asInterface find this
        // object; it must equal the token the proxy writes.
        attachInterface(this,
                "com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the parcel's leading token
                // differs from this descriptor.
                data.enforceInterface("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
                boolean result = isEnabled();
                reply.writeNoException();
                // Encodes true as 0 and false as 1, the reverse of the usual convention, so that
                // the proxy's readInt() == 0 check yields the original value.
                reply.writeInt(result ? 0 : 1);
                return true;

            case 2:
                data.enforceInterface("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
                String queryType = data.readString();
                IBinder cBinder = data.readStrongBinder();
                ITmsCallback callback_query = TmsCallbackStub.asInterface(cBinder);
                queryWithCallback(queryType, callback_query);
                reply.writeNoException();
                return true;
            case 3: {
                data.enforceInterface("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
                cBinder = data.readStrongBinder();
                ITmsCallback callback_queryAll = TmsCallbackStub.asInterface(cBinder);
                queryAllFlow(callback_queryAll);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
                cBinder = data.readStrongBinder();
                ITmsCallback callback_queryFlowBookUrl = TmsCallbackStub.asInterface(cBinder);
                queryFlowBookUrl(callback_queryFlowBookUrl);

                reply.writeNoException();
                return true;
            }
        }

        return true;
    }

}
