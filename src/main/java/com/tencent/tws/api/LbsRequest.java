/*
 * Binder interface for a weather and location request service, with a receiving-side Stub that
 * unpacks each incoming transaction and calls the matching method. The transaction code picks the
 * method. The parcel must start with the interface token, which enforceInterface checks, followed
 * by the arguments in the order the stub reads them. Implementations extend Stub and supply the
 * three methods, and the stub writes a no-exception reply after each call.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LbsRequest extends IInterface {
	
	/**
	 * The request package may arrive as null when the caller flagged it absent.
	 */
	public void sendWeatherRequest(LBSRequestPackage requestPackage) throws RemoteException;
	
	public void requestWeatherAndLocation(String packageName, IWeatherRequestCallBack callBack, ILocationRequestCallBack locationRequestCallBack) throws RemoteException;
	public void requestWeatherAndLocationCached(String packageName, IWeatherRequestCallBack callBack, ILocationRequestCallBack locationRequestCallBack) throws RemoteException;
		
	public static abstract class Stub extends Binder implements LbsRequest {
		
		/**
		 * Token every transaction must carry and that INTERFACE_TRANSACTION returns.
		 */
		private static final String DESCRIPTOR = "com.tencent.tws.api.LbsRequest";
        public Stub() {
            // Registers this object under the token, so a caller in the same process gets it back
            // directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }
		
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_SEND_WEATHER_REQUEST: {
                data.enforceInterface(DESCRIPTOR);
                LBSRequestPackage _arg0;
                // A leading int says whether a parcelable follows; 0 means null.
                if ((0 != data.readInt())) {
                    _arg0 = LBSRequestPackage.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.sendWeatherRequest(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_REQUEST_WEATHER_AND_LOCATION: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                IWeatherRequestCallBack _arg1;
                // Each callback arrives as a binder and is turned into an interface object, a
                // proxy when it comes from another process.
                _arg1 = IWeatherRequestCallBack.Stub.asInterface(data.readStrongBinder());
                ILocationRequestCallBack _arg2;
                _arg2 = ILocationRequestCallBack.Stub.asInterface(data.readStrongBinder());
                this.requestWeatherAndLocation(_arg0 , _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_REQUEST_WEATHER_AND_LOCATION_CACHED: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                IWeatherRequestCallBack _arg1;
                _arg1 = IWeatherRequestCallBack.Stub.asInterface(data.readStrongBinder());
                ILocationRequestCallBack _arg2;
                _arg2 = ILocationRequestCallBack.Stub.asInterface(data.readStrongBinder());
                this.requestWeatherAndLocationCached(_arg0 , _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            }
            // Codes not handled above fall back to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, and a client proxy must use
         * the same numbers.
         */
        static final int TRANSACTION_SEND_WEATHER_REQUEST = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_REQUEST_WEATHER_AND_LOCATION = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_REQUEST_WEATHER_AND_LOCATION_CACHED = (IBinder.FIRST_CALL_TRANSACTION + 2);
		
	}

}
