/*
 * Receiving side of IRubbishScanListener: onTransact decodes each code sent by
 * RubbishScanListenerProxy and calls the abstract listener method that a subclass supplies. It
 * then writes an empty exception header so the blocking caller returns.
 */
package com.tencent.tmsecurelite.optimize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;

import org.json.JSONException;

public abstract class RubbishScanListenerStub extends Binder implements
		IRubbishScanListener {

	public RubbishScanListenerStub() {
		attachInterface(this, "com.tencent.tmsecurelite.IRubbishScanListener");
	}

	@Override
	public IBinder asBinder() {
		// Returns this object itself as the binder, which is what lets a listener be passed to
		// writeStrongBinder.
		return this;
	}

	public static IRubbishScanListener asInterface(IBinder b) {
		if (b == null)
			return null;
        IInterface inf = b.queryLocalInterface("com.tencent.tmsecurelite.IRubbishScanListener");
        if(inf != null && inf instanceof IRubbishScanListener)
            return (IRubbishScanListener) inf;
        return new RubbishScanListenerProxy(b);
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1:
			onScanStarted();
			reply.writeNoException();
			return true;
		case 2: {
		    int cat_id = data.readInt();
		    DataEntity bundle = null;
            try {
                // Parsing can fail with JSONException; the trace is printed and onRubbishFound
                // still runs with null as the entity, so implementations must handle a null data
                // argument.
                bundle = new DataEntity(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
			onRubbishFound(cat_id, bundle);
			reply.writeNoException();
			return true;
		}
		case 3:
			onScanProgressChanged(data.readInt());
			reply.writeNoException();
			return true;
		case 4:
			onScanStopped();
			reply.writeNoException();
			return true;
		case 10:
			onScanFinished();
			reply.writeNoException();
			return true;
		}
		return true;
	}
}
