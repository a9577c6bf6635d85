// Stands in for the Tencent security-app client SDK's ISystemOptimize (not published on any registry): the security
// app's clean-up service (the host's; the app only calls it). a(listener) starts a rubbish scan that reports through
// the listener and answers whether the scan started; a(callback, paths) cleans the given paths and answers through
// the callback.
package com.tencent.tmsecurelite.optimize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.Binders;
import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.ArrayList;

public interface ISystemOptimize extends IInterface {

    boolean a(IRubbishScanListener listener) throws RemoteException;

    void a(ITmsCallback callback, ArrayList<String> paths) throws RemoteException;

    /** Stops a running rubbish scan. */
    void h() throws RemoteException;

    /** Implemented by the security app's service. */
    public static abstract class Stub extends Binder implements ISystemOptimize {
        static final String DESCRIPTOR = "com.tencent.tmsecurelite.optimize.ISystemOptimize";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ISystemOptimize asInterface(IBinder b) {
            if (b == null)
                return null;
            IInterface inf = b.queryLocalInterface(DESCRIPTOR);
            if (inf instanceof ISystemOptimize)
                return (ISystemOptimize) inf;
            return new Proxy(b);
        }

        private static final class Proxy extends Binders.Proxy implements ISystemOptimize {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public boolean a(IRubbishScanListener listener) throws RemoteException {
                return call(1, data -> data.writeStrongBinder(Binders.binder(listener)),
                        reply -> reply.readInt() != 0);
            }

            @Override
            public void a(ITmsCallback callback, ArrayList<String> paths) throws RemoteException {
                call(2, data -> {
                    data.writeStrongBinder(Binders.binder(callback));
                    data.writeStringList(paths);
                }, null);
            }

            @Override
            public void h() throws RemoteException {
                call(3, data -> {}, null);
            }
        }
    }
}
