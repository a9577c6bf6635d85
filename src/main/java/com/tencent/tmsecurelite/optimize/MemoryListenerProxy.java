/*
 * Client-side proxy that forwards IMemoryListener notifications to a remote MemoryListenerStub as
 * blocking transactions: code 1 for optimize finished and code 2 for the rubbish size. Unlike the
 * network proxy it writes no interface token, which matches the stub never checking one.
 */
package com.tencent.tmsecurelite.optimize;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class MemoryListenerProxy implements IMemoryListener {
	private IBinder remote;
	
	public MemoryListenerProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onOptimizeFinished() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {	
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public void onSysRubbishGot(long size) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {	
			data.writeLong(size);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

}
