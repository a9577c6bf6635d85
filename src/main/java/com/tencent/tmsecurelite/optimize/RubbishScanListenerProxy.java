/*
 * Client-side proxy that sends each IRubbishScanListener event to a remote RubbishScanListenerStub
 * as a blocking transaction with no interface token. The codes are 1 started, 2 rubbish found, 3
 * progress, 4 stopped and 10 finished. They are not in declaration order, so the stub's switch is
 * the reference when adding an event.
 */
package com.tencent.tmsecurelite.optimize;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;

final public class RubbishScanListenerProxy implements IRubbishScanListener {
	private IBinder remote;

	public RubbishScanListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onScanStarted() throws RemoteException {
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
	public void onScanStopped() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public void onScanProgressChanged(int percent) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInt(percent);
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public void onRubbishFound(int cat_id, DataEntity data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			_data.writeInt(cat_id);
			// The entity is flattened directly after cat_id with no null marker, and the stub
			// reads in the same order before rebuilding it with new DataEntity(parcel). A null
			// data throws NullPointerException here, before any transaction is sent.
			data.writeToParcel(_data, 0);
			remote.transact(2, _data, reply, 0);
			reply.readException();
		} finally {
			_data.recycle();
			reply.recycle();
		}
	}

	@Override
	public void onScanFinished() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(10, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

}
