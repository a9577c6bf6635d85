// Shared binder plumbing of the Tencent security-app SDK stand-ins: the client side of its services and callbacks,
// sending each call over a remote binder, and the binder of a listener or callback that may be null.
package com.tencent.tmsecurelite.commom;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Consumer;
import java.util.function.Function;

public final class Binders {

    private Binders() {
    }

    public static IBinder binder(IInterface listener) {
        return listener != null ? listener.asBinder() : null;
    }

    /**
     * Writes the interface token (none for a null descriptor, as the listeners of this SDK take) and the arguments,
     * sends the call and reads the answer.
     */
    public abstract static class Proxy implements IInterface {
        private final IBinder remote;
        private final String descriptor;

        protected Proxy(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** The answer read from the reply, or null for none. */
        protected <T> T call(int code, Consumer<Parcel> args, Function<Parcel, T> answer) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                if (descriptor != null) {
                    data.writeInterfaceToken(descriptor);
                }
                args.accept(data);
                remote.transact(code, data, reply, 0);
                reply.readException();
                return answer != null ? answer.apply(reply) : null;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }
}
