// Shared binder plumbing of the TWS watch SDK stand-ins (the AIDL interfaces of this package): the local-or-proxy
// lookup of asInterface, the proxy side that sends calls over a remote binder, the stub side of a result callback,
// and a Parcelable that may be null.
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.function.Consumer;
import java.util.function.Function;

final class Binders {

    private Binders() {
    }

    /** The object behind a binder of this process, else a proxy that sends each call over it. */
    static <T> T asInterface(IBinder obj, String descriptor, Class<T> type, Function<IBinder, ? extends T> proxy) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(descriptor);
        return type.isInstance(iin) ? type.cast(iin) : proxy.apply(obj);
    }

    /** The client side of an interface: writes the interface token and the arguments, sends the call, reads the answer. */
    abstract static class Proxy implements IInterface {
        private final IBinder remote;
        private final String descriptor;

        Proxy(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** The answer read from the reply, or null for none. */
        <T> T call(int code, Consumer<Parcel> args, Function<Parcel, T> answer) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                args.accept(data);
                remote.transact(code, data, reply, 0);
                reply.readException();
                return answer != null ? answer.apply(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /** The app's side of a callback that the watch companion answers with a result code and a result that may be null. */
    abstract static class ResultStub<R> extends Binder implements IInterface {
        private final String descriptor;
        private final Parcelable.Creator<R> creator;

        ResultStub(String descriptor, Parcelable.Creator<R> creator) {
            this.descriptor = descriptor;
            this.creator = creator;
            attachInterface(this, descriptor);
        }

        abstract void onResult(int resultCode, R result) throws RemoteException;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(descriptor);
            int resultCode = data.readInt();
            onResult(resultCode, readNullable(data, creator));
            reply.writeNoException();
            return true;
        }

        /** Sends a result to the callback behind a remote binder. */
        static void send(Proxy proxy, int resultCode, Parcelable result) throws RemoteException {
            proxy.call(FIRST_CALL_TRANSACTION, data -> {
                data.writeInt(resultCode);
                writeNullable(data, result);
            }, null);
        }
    }

    /** A flag 1 and the object, or 0 for null. */
    static void writeNullable(Parcel p, Parcelable value) {
        p.writeInt(value != null ? 1 : 0);
        if (value != null) {
            value.writeToParcel(p, 0);
        }
    }

    static <T> T readNullable(Parcel p, Parcelable.Creator<T> creator) {
        return p.readInt() != 0 ? creator.createFromParcel(p) : null;
    }
}
