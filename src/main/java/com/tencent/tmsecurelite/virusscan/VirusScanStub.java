/*
 * Receives Binder transactions for the scan service interface
 * "com.tencent.tmsecurelite.IVirusScan", unpacks each call's arguments and hands them to the
 * IVirusScan methods that a subclass implements. Callers get an IVirusScan from asInterface: in
 * the same process that is the stub object itself, and otherwise a VirusScanProxy that marshals
 * calls into onTransact here. Each transaction code fixes the order in which arguments are read
 * and results are written. The proxy side must write and read in exactly that order.
 * isSupportedVersion is the only interface method this class implements itself.
 */
package com.tencent.tmsecurelite.virusscan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.TmsCallbackStub;

import java.util.ArrayList;

public abstract class VirusScanStub extends Binder implements IVirusScan
{

	public VirusScanStub()
	{
		// Registering this object under the descriptor is what lets queryLocalInterface in
		// asInterface find it, so same-process callers skip parceling entirely.
		attachInterface(this, "com.tencent.tmsecurelite.IVirusScan");
	}

	/**
	 * A null binder gives null. A binder whose local interface is an IVirusScan is returned as is.
	 * Any other binder, typically one from another process, is wrapped in a new VirusScanProxy.
	 */
	public static IVirusScan asInterface(IBinder binder)
	{
		IVirusScan result;
		if (binder == null)
		{
			result = null;
		} else
		{
			IInterface iin = binder.queryLocalInterface("com.tencent.tmsecurelite.IVirusScan");
			if (iin != null && iin instanceof IVirusScan)
				result = (IVirusScan) iin;
			else
				result = new VirusScanProxy(binder);
		}
		return result;
	}

	/**
	 * Returns true for every code, including codes with no case, which go to default and get no
	 * reply data.
	 */
	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		switch (code)
		{
		default:
		{
			// Unknown codes are acknowledged without a reply.
			break;
		}
		case 1:
		{
			// enforceInterface consumes the interface token that heads the parcel and throws if it
			// does not match, so it must run before any argument is read.
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			// The listener binder is read before the flag byte, matching the order the caller
			// wrote them.
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			// Only a byte of exactly 1 means true. A byte of 0, 2 or any other value gives false.
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			scanAll(listener, flag);
			reply.writeNoException();
			break;
		}
		case 2:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			scanQuick(listener, flag);
			reply.writeNoException();
			break;
		}
		case 3:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			scanSdcard(listener, flag);
			reply.writeNoException();
			break;
		}
		case 4:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			// readStringList fills the supplied list, so a fresh list is created first. The path
			// list precedes the listener in the parcel for codes 4, 5, 14 and 15.
			ArrayList<String> paths = new ArrayList<String>();
			data.readStringList(paths);
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			scanAll(paths, listener, flag);
			reply.writeNoException();
			break;
		}
		case 5:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			ArrayList<String> paths = new ArrayList<String>();
			data.readStringList(paths);
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			scanQuick(paths, listener, flag);
			reply.writeNoException();
			break;
		}
		case 6:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			// Codes 6 to 9 carry no arguments beyond the interface token and return only the
			// no-exception header.
			cancelScan();
			reply.writeNoException();
			break;
		}
		case 7:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			pauseScan();
			reply.writeNoException();
			break;
		}
		case 8:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			resumeScan();
			reply.writeNoException();
			break;
		}
		case 9:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			stopScan();
			reply.writeNoException();
			break;
		}
		case 10:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			// The version int is the only argument. The reply carries the header, then 1 or 0 as a
			// byte, for example 2 gives 1 and 3 gives 0 with the base isSupportedVersion.
			boolean supported = isSupportedVersion(data.readInt());
			reply.writeNoException();
			byte value;
			if (supported)
			{
				value = 1;
			} else
			{
				value = 0;
			}
			reply.writeByte(value);
			break;
		}
		case 11:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			// The "ForResult" variants write the exception header first and the int result after
			// it, so the caller must read them in that order.
			int result = scanAllForResult(listener, flag);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 12:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			int result = scanQuickForResult(listener, flag);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 13:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			int result = scanSdcardForResult(listener, flag);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 14:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			ArrayList<String> paths = new ArrayList<String>();
			data.readStringList(paths);
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			int result = scanAllForResult(paths, listener, flag);
			reply.writeNoException();
			reply.writeInt(result);
			break;

		}
		case 15:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			ArrayList<String> paths = new ArrayList<String>();
			data.readStringList(paths);
			IScanListener listener = ScanListenerStub.asInterface(data.readStrongBinder());
			boolean flag;
			if (data.readByte() == 1)
			{
				flag = true;
			} else {
				flag = false;
			}
			int result = scanQuickForResult(paths, listener, flag);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 16:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			// Codes 16 to 19 take no arguments and reply with a single int after the header.
			int result = getScanState();
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 17:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			int result = getScanProgress();
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 18:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			int result = getThreatCount();
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 19:
		{
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			int result = getScanStatus();
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case 21:
			data.enforceInterface("com.tencent.tmsecurelite.IVirusScan");
			// The callback binder is wrapped through TmsCallbackStub rather than ScanListenerStub,
			// and nothing beyond the header is written back.
			updateTmsConfigAsync(TmsCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			break;
		}
		return true;
	}

	/**
	 * Accepts any version up to and including 2, negatives included: 1 gives true, 3 gives false.
	 */
	public boolean isSupportedVersion(int version)
	{
		return version <= 2;
	}
}
