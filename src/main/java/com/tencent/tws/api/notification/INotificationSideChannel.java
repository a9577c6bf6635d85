/*
 * Defines a one-way binder channel for posting and cancelling notifications by package, id and
 * tag. Callers get an instance from Stub.asInterface. Inside the same process that is the Stub
 * itself; otherwise it is a Proxy that writes the interface token and the arguments into a parcel
 * and sends it with FLAG_ONEWAY, so each call returns without waiting and gets no reply. On the
 * receiving side, Stub.onTransact checks the token, reads the arguments in the same order and
 * calls the subclass's method of the same name. The writers, the readers and the transaction codes
 * must stay in step.
 */
package com.tencent.tws.api.notification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INotificationSideChannel extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			INotificationSideChannel {
		private static class Proxy implements INotificationSideChannel {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void enqueueNotification(String pkg, int id, String tag)
					throws RemoteException {
				// Parcel.obtain takes a parcel from a shared pool, and the finally block hands it
				// back with recycle even if transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(pkg);
					_data.writeInt(id);
					_data.writeString(tag);
					// The reply parcel is null because a one-way call returns at once and carries
					// no result back. Exceptions raised inside the receiver do not reach this
					// caller.
					mRemote.transact(TRANSACTION_enqueueNotification, _data,
							null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}

			@Override
			public void enqueueNotificationWithContent(String pkg, int id,
					String tag, Notification notification)
					throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(pkg);
					_data.writeInt(id);
					_data.writeString(tag);
					// A 1 followed by the notification's own parcel form, or a lone 0 for null,
					// tells onTransact whether to call Notification.CREATOR.
					if (notification != null) {
						_data.writeInt(1);
						notification.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_enqueueNotificationWithContent,
							_data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void cancelAll(String pkg) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(pkg);
					mRemote.transact(TRANSACTION_cancelAll, _data, null,
							FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * Written first into every call's parcel and checked by enforceInterface; it is also the
		 * key that asInterface looks up locally.
		 */
		private static final String DESCRIPTOR = "com.tencent.tws.api.notification.INotificationSideChannel";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION: enqueueNotificationWithContent is +0,
		 * enqueueNotification +1 and cancelAll +2. Proxy and Stub both take them from these
		 * constants, so both ends must use the same values.
		 */
		static final int TRANSACTION_cancelAll = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_enqueueNotification = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_enqueueNotificationWithContent = (IBinder.FIRST_CALL_TRANSACTION);

		/**
		 * Cast an IBinder object into an
		 * com.tencent.tws.api.notification.INotificationSideChannel interface,
		 * generating a proxy if needed.
		 */
		public static INotificationSideChannel asInterface(IBinder obj) {
			// A null binder yields null. queryLocalInterface finds an object attached under
			// DESCRIPTOR in this process, which lets a same-process caller use the Stub directly
			// without parceling.
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof INotificationSideChannel))) {
				return ((INotificationSideChannel) iin);
			}
			return new Proxy(obj);
		}

		public Stub() {
			// Registers this object under DESCRIPTOR, so asInterface in the same process returns
			// it instead of a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the binder framework's interface query with DESCRIPTOR.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_enqueueNotificationWithContent: {
				// enforceInterface throws a SecurityException when the parcel's leading token,
				// which the Proxy writes first, does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				String pkg = data.readString();
				int id = data.readInt();
				String tag = data.readString();
				// Mirrors the Proxy's presence flag: nonzero means a Notification follows, and
				// zero passes null.
				Notification n = data.readInt() != 0 ? Notification.CREATOR
						.createFromParcel(data) : null;
				this.enqueueNotificationWithContent(pkg, id, tag, n);
				return true;
			}
			case TRANSACTION_enqueueNotification: {
				data.enforceInterface(DESCRIPTOR);
				String pkg = data.readString();
				int id = data.readInt();
				String tag = data.readString();
				this.enqueueNotification(pkg, id, tag);
				return true;
			}
			case TRANSACTION_cancelAll: {
				data.enforceInterface(DESCRIPTOR);
				String pkg = data.readString();
				this.cancelAll(pkg);
				return true;
			}
			}
			// Codes not listed above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * Implementations receive these calls from Stub.onTransact; through a Proxy, each call returns
	 * as soon as the transaction is sent.
	 */
	public void cancelAll(String pkg) throws RemoteException;

	public void enqueueNotification(String pkg, int id,
			String tag) throws RemoteException;

	public void enqueueNotificationWithContent(String pkg, int id,
			String tag, Notification notification) throws RemoteException;
}
