// Stands in for the Tencent security-app client SDK's TmsCallbackStub (not published on any registry): the binder
// side of ITmsCallback. Code 1 carries a list of records, code 2 a single one; like the other listeners of this SDK
// the calls carry no interface token.
package com.tencent.tmsecurelite.commom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * onTransact decodes each call as the cmd id, then a count and that many records (code 1) or a
 * presence flag and one record (code 2), and Proxy writes that same layout; a record whose JSON
 * text fails to parse becomes a RemoteException.
 */
public abstract class TmsCallbackStub extends Binder implements ITmsCallback {
    private static final String DESCRIPTOR = "com.tencent.tmsecurelite.ITmsCallback";

    public TmsCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static ITmsCallback asInterface(IBinder b) {
        if (b == null)
            return null;
        IInterface inf = b.queryLocalInterface(DESCRIPTOR);
        if (inf instanceof ITmsCallback)
            return (ITmsCallback) inf;
        return new Proxy(b);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            switch (code) {
            case 1: {
                int cmdId = data.readInt();
                int count = data.readInt();
                ArrayList<DataEntity> results = new ArrayList<DataEntity>(Math.max(count, 0));
                for (int i = 0; i < count; i++) {
                    results.add(new DataEntity(data));
                }
                a(cmdId, results);
                reply.writeNoException();
                return true;
            }
            case 2: {
                int cmdId = data.readInt();
                // A zero flag means no record follows and gives a null result, matching the
                // Proxy's write for a null result.
                DataEntity result = data.readInt() != 0 ? new DataEntity(data) : null;
                a(cmdId, result);
                reply.writeNoException();
                return true;
            }
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        return super.onTransact(code, data, reply, flags);
    }

    private static final class Proxy extends Binders.Proxy implements ITmsCallback {
        Proxy(IBinder remote) {
            super(remote, null);
        }

        @Override
        public void a(int cmdId, ArrayList<DataEntity> results) throws RemoteException {
            call(1, data -> {
                data.writeInt(cmdId);
                data.writeInt(results == null ? 0 : results.size());
                if (results != null) {
                    for (DataEntity result : results) {
                        result.writeToParcel(data, 0);
                    }
                }
            }, null);
        }

        @Override
        public void a(int cmdId, DataEntity result) throws RemoteException {
            call(2, data -> {
                data.writeInt(cmdId);
                data.writeInt(result != null ? 1 : 0);
                if (result != null) {
                    result.writeToParcel(data, 0);
                }
            }, null);
        }
    }
}
