/*
 * Client-side Binder proxy that turns each INetworkMgrService call into a transaction on the
 * wrapped IBinder, normally obtained from NetworkMgrServiceStub.asInterface when the service is in
 * another process. Every method writes the interface token, then its arguments, and sends a fixed
 * code from 1 to 4 that the stub's onTransact switches on. It then rethrows any remote exception
 * recorded in the reply before reading a result. Parcels are recycled in finally so they go back
 * to the pool even when the transaction throws.
 */
package com.tencent.tmsecurelite.networkmgr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

final public class NetworkMgrServiceProxy implements INetworkMgrService {

	private IBinder remote;

	public NetworkMgrServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public boolean isEnabled() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
			// Flag 0 makes the call block until the service has written its reply.
			remote.transact(1, data, reply, 0);
			reply.readException();
			// 0 means enabled
			return reply.readInt() == 0;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public void queryWithCallback(String type, ITmsCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
			data.writeString(type);
			// The callback object must itself be an IBinder, such as a Binder-based stub, or this
			// cast throws ClassCastException.
			data.writeStrongBinder((IBinder) callback);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public void queryAllFlow(ITmsCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
			data.writeStrongBinder((IBinder) callback);
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public void queryFlowBookUrl(ITmsCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.tencent.tmsecurelite.networkmgr.INetworkMgrService");
			data.writeStrongBinder((IBinder) callback);
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

}
