// Stands in for the Tencent security-app client SDK's ISystemOptimize (not published on any registry): the security
// app's clean-up service. a(listener) starts a rubbish scan that reports through the listener and answers whether the
// scan started; a(callback, paths) cleans the given paths and answers through the callback.
package com.tencent.tmsecurelite.optimize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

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

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case 1: {
                data.enforceInterface(DESCRIPTOR);
                boolean started = a(RubbishScanListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(started ? 1 : 0);
                return true;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                ITmsCallback callback = TmsCallbackStub.asInterface(data.readStrongBinder());
                a(callback, data.createStringArrayList());
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                h();
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements ISystemOptimize {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean a(IRubbishScanListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            @Override
            public void a(ITmsCallback callback, ArrayList<String> paths) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeStringList(paths);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            @Override
            public void h() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
