/*
 * Defines the Binder contract for the health service and its two sides. Stub is the service side:
 * it reads each incoming transaction, checks the interface token, calls the matching method and
 * writes the reply. The nested proxy is the client side: it writes the token and arguments in the
 * same order, makes a blocking transact call and reads the reply. Each reply holds an exception
 * header, then, for every method except setPedometerMultiple, an int flag that is 1 when a
 * RequestHealthResult follows and 0 when the result is null. asInterface picks the local object in
 * the same process or wraps the remote binder in a proxy.
 */
package com.tencent.tws.api.healthkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IHealthKitService extends IInterface{
    /**
     * Every method except setPedometerMultiple may return null, which travels as a 0 flag.
     */
    public RequestHealthResult requestHealthData(String packageName, int healthType) throws RemoteException;

    public RequestHealthResult queryHealthData(String packageName, long startTime, long endTime) throws RemoteException;

    public RequestHealthResult getStatus() throws RemoteException;

    public RequestHealthResult queryState() throws RemoteException;

    /**
     * HealthKitManager calls this. A non-zero resultCode in the reply means refusal.
     */
    RequestHealthResult startHeartRate(String packageName) throws RemoteException;

    RequestHealthResult stopHeartRate(String packageName) throws RemoteException;

    /**
     * Has no return value, so its reply holds only the exception header.
     */
    public void setPedometerMultiple(int pedometerMultiple) throws RemoteException;

    abstract class Stub extends Binder implements IHealthKitService {
        /**
         * Client-side half: turns each method call into a transact on the remote binder.
         */
        private static class HealthKitServiceProxy implements IHealthKitService{
            private IBinder mRemote;

            HealthKitServiceProxy(IBinder remote){
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder so Binder utilities can reach the other process.
                return mRemote;
            }

            @Override
            public RequestHealthResult requestHealthData(String packageName, int healthType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must match DESCRIPTOR, or enforceInterface on the Stub side
                    // throws.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(healthType);
                    // Flag 0 makes a two-way call that blocks this thread until the service writes
                    // its reply.
                    mRemote.transact(TRANSACTION_requestion_health, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    RequestHealthResult _result = null;
                    final int flags = _reply.readInt();
                    // Reads the presence flag written by onTransact. Without it the result stays
                    // null.
                    if(0 != flags) {
                        _result = RequestHealthResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                }finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RequestHealthResult queryHealthData(String packageName, long startTime, long endTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Sends the time range as two longs in the order startTime, endTime, the same
                    // order onTransact reads them.
                    _data.writeLong(startTime);
                    _data.writeLong(endTime);
                    mRemote.transact(TRANSACTION_query_health, _data, _reply, 0);
                    _reply.readException();
                    RequestHealthResult _result = null;
                    final int flags = _reply.readInt();
                    if (0 != flags) {
                        _result = RequestHealthResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public RequestHealthResult getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token. getStatus takes no arguments.
                    mRemote.transact(TRANSTION_get_status, _data, _reply, 0);
                    _reply.readException();
                    RequestHealthResult _result = null;
                    final int flags = _reply.readInt();
                    if (0 != flags) {
                        _result = RequestHealthResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RequestHealthResult queryState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token, like getStatus, but with transaction code 4.
                    mRemote.transact(TRANSACTION_query_state, data, reply, 0);
                    reply.readException();
                    RequestHealthResult result = null;
                    final int flags = reply.readInt();
                    if(0 != flags){
                        result = RequestHealthResult.CREATOR.createFromParcel(reply);
                    }
                    return result;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public RequestHealthResult startHeartRate(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is the only argument. The service returns the request id
                    // that HealthKitManager uses as its listener key.
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_start_heartrate, data, reply, 0);
                    reply.readException();
                    RequestHealthResult result = null;
                    final int flags = reply.readInt();
                    if(0 != flags){
                        result = RequestHealthResult.CREATOR.createFromParcel(reply);
                    }
                    return result;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public RequestHealthResult stopHeartRate(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as startHeartRate but with code 6. HeartRateTask ignores this
                    // reply.
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_stop_heartrate, data, reply, 0);
                    reply.readException();
                    RequestHealthResult result = null;
                    final int flags = reply.readInt();
                    if(0 != flags){
                        result = RequestHealthResult.CREATOR.createFromParcel(reply);
                    }
                    return result;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPedometerMultiple(int pedometerMultiple) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pedometerMultiple);
                    // Only readException follows, because onTransact writes no flag or result for
                    // this code.
                    mRemote.transact(TRANSTION_set_pedometer_multiple, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub(){
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it when caller
            // and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local binder is returned as itself with no parcel step, and
         * any other binder gets a new proxy on each call.
         */
        public static IHealthKitService asInterface(IBinder iBinder){
            if(iBinder == null){
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if(iInterface != null && (iInterface instanceof IHealthKitService)){
                return (IHealthKitService) iInterface;
            }
            return new HealthKitServiceProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                // Answers the standard interface query with the descriptor string.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestion_health:{
                    // Throws SecurityException if the caller's token is not DESCRIPTOR, before any
                    // arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int healthType = data.readInt();
                    RequestHealthResult _result = requestHealthData(packageName, healthType);
                    // The header is written before the flag, matching readException then readInt
                    // in the proxy.
                    reply.writeNoException();
                    if(_result != null){
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
                        // RequestHealthResult's writer ignores its flags.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_query_health:{
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // Reads the two longs in the order the proxy wrote them. Swapping them would
                    // swap start and end.
                    long starttime = data.readLong();
                    long endtime = data.readLong();
                    RequestHealthResult _result = queryHealthData(packageName, starttime, endtime);
                    reply.writeNoException();
                    if(_result != null){
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 3 takes no arguments beyond the token.
                case TRANSTION_get_status:{
                    data.enforceInterface(DESCRIPTOR);
                    RequestHealthResult _result = getStatus();
                    reply.writeNoException();
                    if(_result != null){
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 4 takes no arguments beyond the token.
                case TRANSACTION_query_state:{
                    data.enforceInterface(DESCRIPTOR);
                    RequestHealthResult result = queryState();
                    reply.writeNoException();
                    if(result != null){
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 5 reads one package name string.
                case TRANSACTION_start_heartrate:{
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    RequestHealthResult result = startHeartRate(packageName);
                    reply.writeNoException();
                    if(result != null){
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 6 reads one package name string, like code 5.
                case TRANSACTION_stop_heartrate:{
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    RequestHealthResult result = stopHeartRate(packageName);
                    reply.writeNoException();
                    if(result != null){
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The multiple is passed through unchanged. No range check is made on this side.
                case TRANSTION_set_pedometer_multiple:{
                    data.enforceInterface(DESCRIPTOR);
                    int multiple = data.readInt();
                    setPedometerMultiple(multiple);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to the default Binder handling, which reports them as
            // unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Both sides must use this exact string as the interface token.
         */
        private static final String DESCRIPTOR = "com.tencent.tws.api.healthkit.IHealthKitService";
        /**
         * Codes 1 to 7 are shared by the proxy and onTransact. Changing one on only one side would
         * send calls to the wrong method.
         */
        private static final int TRANSACTION_requestion_health = 1;
        private static final int TRANSACTION_query_health = 2;
        private static final int TRANSTION_get_status = 3;
        private static final int TRANSACTION_query_state = 4;
        private static final int TRANSACTION_start_heartrate = 5;
        private static final int TRANSACTION_stop_heartrate = 6;
        private static final int TRANSTION_set_pedometer_multiple = 7;
    }
}
