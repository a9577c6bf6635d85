/*
 * Receiving side of IMemoryListener: onTransact maps code 1 to onOptimizeFinished and code 2 to
 * onSysRubbishGot with the long read from the parcel. It acknowledges each with an empty exception
 * header so the blocking caller returns.
 */
package com.tencent.tmsecurelite.optimize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MemoryListenerStub extends Binder implements IMemoryListener {
	
	public MemoryListenerStub() {
		attachInterface(this, "com.tencent.tmsecurelite.IMemoryListener");
	}
	
	public static IMemoryListener asInterface(IBinder b) {
		if(b == null)
			return null;
		// This descriptor must match the one attached in the constructor, or a caller in the same
		// process would always get a proxy.
		IInterface inf = b.queryLocalInterface("com.tencent.tmsecurelite.IMemoryListener");
		if(inf != null && inf instanceof IMemoryListener)
			return (IMemoryListener) inf;
		return new MemoryListenerProxy(b);
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case 1:
			onOptimizeFinished();
			reply.writeNoException();
			return true;
		case 2:
			onSysRubbishGot(data.readLong());
			reply.writeNoException();
			return true;
		}
		return true;
	}
}
