/*
 * Sends byte data to passthrough services and registers this package to receive data from them.
 * Each public call becomes a task handed to one static ServiceDispatcher. The dispatcher runs on
 * its own HandlerThread, finds every installed service answering the passthrough action, copies
 * the task into each service's queue and sends it once bound and connected, retrying with growing
 * delays. Connection callbacks are reposted to that thread so record state changes only there.
 * Receive listeners sit in static fields, and send-result listeners sit in a static map keyed by
 * the id the service returns, for the broadcast receivers registered on connect.
 */
package com.tencent.tws.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PassThroughManager {
    public interface PassThroughReceiveByteArrayListener{
        public void onReceiveByteArray(int result,byte[] data);
    }

    public interface PassThroughReceiveDataListener{
        public void onReceiveData(int result,String data);
    }

    public interface PassThroughSendDataResultListener{
        public void onReceiveSendDataResult(int result);
    }

    private static PassThroughManager instance;

    /**
     * Creates the single instance on the first call, storing the first context given; later
     * contexts are only null-checked and otherwise ignored.
     */
    public static synchronized PassThroughManager getInstance(Context context) {
        if (context == null)
            throw new NullPointerException("context is null");

        if (context.getApplicationContext() == null)
            throw new NullPointerException("application context is null");

        if (instance == null) {
            instance = new PassThroughManager(context);
        }

        return instance;
    }

    private final Context context;
    private Handler handler;

    private PassThroughManager(Context context) {
        this.context = context;
        this.handler = new Handler(this.context.getMainLooper());
    }
    
    public void sendByteArray(byte[] data, String packtag,PassThroughSendDataResultListener listener){
    	enqueueTask(new SendDataTask(context.getPackageName(),data,packtag,listener));
    }
    
    public void sendData(String data, String packtag,PassThroughSendDataResultListener listener){
    	// String.getBytes() uses the platform default charset, so the receiving side must decode
    	// with the same one.
    	sendByteArray(data.getBytes(), packtag, listener);
    }
    /**
     * Only one data listener is held at a time. Registering replaces the previous one and queues a
     * register task for the service.
     */
    public  void regDataRecver(PassThroughReceiveDataListener listener){
    	PassThroughManager.dataListener = listener;
    	enqueueTask(new ReceiveDataTask(context.getPackageName()));
    }
    
    public void regByteArrayRecver(PassThroughReceiveByteArrayListener listener){
    	PassThroughManager.byteArrayListener = listener;
    	enqueueTask(new ReceiveDataTask(context.getPackageName()));
    }
    
    /*
     * 清空本地监听器，并通知服务取消接收数据
     */
    public void cancelReceivers(){
    	// The listeners are cleared at once, before the unregister task reaches the service.
    	dataListener = null;
    	byteArrayListener = null;
    	enqueueTask(new CancelReceiveDataTask(context.getPackageName()));
    }

    /**
     * Shared by all instances. enqueueTask creates it under lock with the application context.
     */
    private static ServiceDispatcher dispatcher;
    private static final Object lock = new Object();
    private static final int bindFlags;
    
    /**
     * queueTask runs outside the lock. dispatcher is never set back to null, so it is non-null
     * once the block ends.
     */
    private void enqueueTask(PassThroughTask task) {
        synchronized (lock) {
            if (dispatcher == null) {
                dispatcher = new ServiceDispatcher(context.getApplicationContext());
            }
        }

        dispatcher.queueTask(task);
    }
    static PassThroughReceiveDataListener dataListener = null;;
    static PassThroughReceiveByteArrayListener byteArrayListener = null;;
    /**
     * Guarded by synchronizing on the map itself, as SendDataTask does.
     */
    static Map<Long,PassThroughSendDataResultListener> sendResultListeners= new HashMap<Long,PassThroughSendDataResultListener>();

    static {
        bindFlags = Context.BIND_AUTO_CREATE;
    }

    /**
     * A unit of work run on the dispatcher thread against a connected service. Throwing
     * RemoteException leaves the task queued for a retry.
     */
    private interface PassThroughTask
    {
        void send(IPassThroughService service) throws RemoteException;
    }
    
    private static class SendDataTask implements PassThroughTask
    {
        final String packageName;
        final byte[] data;
        final String tag;
        final PassThroughSendDataResultListener listener;

        public SendDataTask(String packageName,byte[] data, String tag, PassThroughSendDataResultListener listener)
        {
            this.packageName = packageName;
            this.data = data;
            this.tag = tag;
            this.listener = listener;
        }

        /**
         * A positive id from the service means the send was accepted. The listener, which may be
         * null, then waits in the map under that id. A zero or negative id reports result 2 to the
         * listener at once, on the dispatcher thread.
         */
        public void send(IPassThroughService service) throws RemoteException
        {
            long requestId = service.sendData(packageName,data,tag);
            if (requestId > 0)
            {
                synchronized (sendResultListeners){
                    sendResultListeners.put(requestId,listener);
                    Log.v("PassThroughManager", "add PassThroughSendDataResultListener into mSendDataListenerMaps, request id : " + requestId);
                }

            }
            else if(listener != null)
            {
                listener.onReceiveSendDataResult(2);
            }
        }

        /**
         * Only the package name is printed; this is what the "Sending task" log in drainQueue
         * shows.
         */
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("SendDataTask[");
            builder.append("packageName:").append(this.packageName);

            builder.append("]");
            return builder.toString();
        }
    }
    
    private static class ReceiveDataTask implements PassThroughTask{
        final String packageName;
        public ReceiveDataTask(String packageName){
            this.packageName = packageName;
        }
        
		@Override
		public void send(IPassThroughService service)
				throws RemoteException {
			service.registerDataReceiver(packageName);
		}
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("ReceiveDataTask[");
            builder.append("packageName:").append(this.packageName);

            builder.append("]");
            return builder.toString();
        }
    	
    }
    private static class CancelReceiveDataTask implements PassThroughTask{
        final String packageName;
        public CancelReceiveDataTask(String packageName){
            this.packageName = packageName;
        }
		@Override
		public void send(IPassThroughService service)
				throws RemoteException {
			service.unregisterDataReceiver(packageName);
		}
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("CancelReceiveDataTask[");
            builder.append("packageName:").append(this.packageName);

            builder.append("]");
            return builder.toString();
        }
    	
    }
    /**
     * Delivery engine for the tasks. All state changes happen in handleMessage on the
     * HandlerThread, with one ComponentRecord per resolved service holding its binding, binder
     * proxy, task queue and retry count.
     */
    static class ServiceDispatcher implements ServiceConnection, Handler.Callback {
        /**
         * Allows up to 6 retries, with the delay doubling from 1000 ms (see scheduleRetry).
         */
        static final int RETRY_LIMIT = 6;
        static final int RETRY_BASE_INTERVAL = 1000;
        static final int MSG_ADD_TASK = 0;
        static final int MSG_CONNECTED = 1;
        static final int MSG_DISCONNECTED = 2;
        static final int MSG_RETRY_RECORD = 3;

        /**
         * Only touched on the handler thread, so it needs no lock.
         */
        private final Map<ComponentName, ComponentRecord> componentRecords = new HashMap<ComponentName, ComponentRecord>();
        private final Context context;
        private final HandlerThread handlerThread;
        private final Handler handler;
        private BroadcastReceiver recvReceiver;
        private BroadcastReceiver sendResultReceiver;

        public ServiceDispatcher(Context ctx) {
        	recvReceiver = new PassThroughDataReceiver(this);
        	sendResultReceiver = new PassThroughResultReceiver(this);
            this.context = ctx;
            handlerThread = new HandlerThread("HealthKitManager");
            handlerThread.start();

            handler = new Handler(handlerThread.getLooper(), this);
        }

        /**
         * Callable from any thread; posting to the handler moves the work to the dispatcher
         * thread.
         */
        public void queueTask(PassThroughTask task) {
            handler.obtainMessage(MSG_ADD_TASK, task).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;
            switch (msg.what) {
                case MSG_ADD_TASK:
                    dispatchTask((PassThroughTask) msg.obj);
                    break;

                case MSG_CONNECTED: {
                    ServiceBinding binding = (ServiceBinding) msg.obj;
                    handleConnected(binding.componentName, binding.binder);
                }
                break;

                case MSG_DISCONNECTED: {
                    handleDisconnected((ComponentName) msg.obj);
                }
                break;

                case MSG_RETRY_RECORD: {
                    retryRecord((ComponentName) msg.obj);
                }
                break;

                default:
                    handled = false;
                    break;
            }

            return handled;
        }

        /**
         * Re-resolves services first, so newly installed ones get the task and removed ones are
         * unbound. The same task object is queued on every record. With no matching service the
         * map is empty and the task is dropped.
         */
        private void dispatchTask(PassThroughTask task) {
            // Add the task to all component records.
            refreshComponents();
            for (ComponentRecord record : componentRecords.values()) {
                record.pendingTasks.add(task);
                drainQueue(record);
            }
        }

        /**
         * Ignores components no longer in the map. Resets retries so later failures start again
         * from a 1000 ms delay.
         */
        private void handleConnected(ComponentName componentName, IBinder binder) {
            ComponentRecord record = componentRecords.get(componentName);
            if (record != null){
                record.service = IPassThroughService.Stub.asInterface(binder);
                record.retryCount = 0;

                drainQueue(record);
                registerSendResultReceiver();
                registerRecvReceiver();
            }

        }

        /**
         * Unbinds and clears the service but keeps the queued tasks, which are sent on the next
         * dispatch or retry after rebinding. Both receivers are unregistered, matching the
         * registration done on connect.
         */
        private void handleDisconnected(ComponentName componentName) {
            ComponentRecord record = componentRecords.get(componentName);
            if (record != null){
                unbindComponent(record);
                unregisterSendResultReceiver();
                unregisterRecvReceiver();
            }

        }

        /**
         * A record removed since the retry was scheduled is skipped.
         */
        private void retryRecord(ComponentName componentName) {
            ComponentRecord record = componentRecords.get(componentName);
            if (record != null)
                drainQueue(record);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread; handing the binder off keeps record state on the dispatcher
            // thread.
            Log.d("PassThroughManager", "Connected to service " + name);

            handler.obtainMessage(MSG_CONNECTED, new ServiceBinding(name, service)).sendToTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("PassThroughManager", "Disconnected from service " + name);

            handler.obtainMessage(MSG_DISCONNECTED, name).sendToTarget();
        }

        @SuppressWarnings("ConstantConditions")


        private void refreshComponents() {
            // Resolves every service answering the passthrough action. Services declaring a
            // permission are skipped, new ones get a fresh record, and records whose service
            // vanished are unbound and removed along with their queued tasks.
            List<ResolveInfo> serviceInfos = context.getPackageManager()
                    .queryIntentServices(
                            new Intent().setAction("com.tencent.tws.commonbusiness.PassThroughService"),
                            PackageManager.GET_SERVICES);

            // Add services that aren't already in the records map and remove
            // those that no longer exist.

            Set<ComponentName> components = new HashSet<ComponentName>();
            for (ResolveInfo serviceInfo : serviceInfos) {
                ComponentName componentName = new ComponentName(serviceInfo.serviceInfo.packageName,
                        serviceInfo.serviceInfo.name);

                // Don't connect 3rd party listeners that require a permission.
                if (serviceInfo.serviceInfo.permission != null) {
                    Log.w("PassThroughManager", "Permission present on component " + componentName
                            + ", not adding listener record.");

                } else {
                    components.add(componentName);
                }
            }

            // Add new components to the records map.
            for (ComponentName componentName : components) {
                if (!componentRecords.containsKey(componentName)) {
                    Log.d("PassThroughManager", "Adding listener record for " + componentName);
                    componentRecords.put(componentName, new ComponentRecord(componentName));
                }
            }

            // Remove deleted components
            Iterator<Map.Entry<ComponentName, ComponentRecord>> it = componentRecords.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<ComponentName, ComponentRecord> entry = it.next();
                if (!components.contains(entry.getKey())) {
                    Log.d("PassThroughManager", "Removing listener record for " + entry.getKey());
                    unbindComponent(entry.getValue());
                    it.remove();
                }
            }
        }

        /**
         * Does nothing when already bound. A true bindService result does not yet give a binder;
         * service stays null until onServiceConnected, which is why drainQueue checks both. A
         * successful bind resets retryCount.
         */
        private boolean bindComponent(ComponentRecord record) {
            if (record.bound) return true;

            Intent bindIntent = new Intent("com.tencent.tws.commonbusiness.PassThroughService")
                    .setComponent(record.componentName);
            record.bound = context.bindService(bindIntent, this, bindFlags);

            if (record.bound) {
                record.retryCount = 0;
            } else {
                Log.w("PassThroughManager", "Unable to bind to listener " + record.componentName);
                context.unbindService(this);
            }
            return record.bound;
        }

        /**
         * Clearing service makes drainQueue rebind before sending again.
         */
        private void unbindComponent(ComponentRecord record) {
            if (record.bound) {
                context.unbindService(this);
                record.bound = false;
            }

            record.service = null;
        }

        /**
         * At most one retry message is pending per component. Past RETRY_LIMIT the whole queue is
         * dropped without telling any listener.
         */
        private void scheduleRetry(ComponentRecord record) {
            // A retry is already scheduled for this component.
            if (handler.hasMessages(MSG_RETRY_RECORD, record.componentName)) {
                return;
            }
            record.retryCount++;
            if (record.retryCount > RETRY_LIMIT) {
                Log.w("PassThroughManager", "Giving up on delivering " + record.pendingTasks.size()
                        + " tasks to " + record.componentName + " after " + record.retryCount + " retries");
                record.pendingTasks.clear();
            } else {
                // Subtraction binds tighter than shift, so this is 2^(retryCount-1) seconds:
                // retries 1 to 6 wait 1000, 2000, 4000, 8000, 16000 and 32000 ms.
                int delay = (1 << record.retryCount - 1) * RETRY_BASE_INTERVAL;
                Log.d("PassThroughManager", "Scheduling retry for " + delay + " ms");
                Message msg = handler.obtainMessage(MSG_RETRY_RECORD, record.componentName);
                handler.sendMessageDelayed(msg, delay);
            }
        }

        /**
         * Sends queued tasks in order while bound and connected. A record still waiting for
         * onServiceConnected takes the retry path.
         */
        private void drainQueue(ComponentRecord record) {
            Log.d("PassThroughManager", "Processing component " + record.componentName + ", " + record.pendingTasks.size()
                    + " queued tasks");

            // An empty queue never binds, so services are bound only when there is work.
            if (record.pendingTasks.isEmpty()) {
                return;

            } else if (!bindComponent(record) || record.service == null) {
                scheduleRetry(record);
                return;
            }

            while (true) {
                PassThroughTask nextTask = record.pendingTasks.peek();
                if (nextTask == null) {
                    break;
                }

                try {
                    Log.d("PassThroughManager", "Sending task " + nextTask);
                    nextTask.send(record.service);
                    // A task is removed only after send returns, so a failing task stays at the
                    // head and is tried first next time.
                    record.pendingTasks.remove();

                } catch (DeadObjectException ex) {
                    // DeadObjectException is a RemoteException subclass, so it must be caught
                    // first. Either way the loop stops and the rest of the queue waits for a
                    // retry.
                    Log.d("PassThroughManager", "Remote service has died: " + record.componentName);
                    break;
                } catch (RemoteException ex) {
                    Log.w("PassThroughManager", "RemoteException communicating with " + record.componentName, ex);
                    break;
                }
            }

            // The task will remain in the queue if the service has died.
            if (!record.pendingTasks.isEmpty()) {
                scheduleRetry(record);
            }
        }
        /**
         * Registered without a handler, so onReceive runs on the main thread of this context.
         */
        private void registerRecvReceiver()
        {
            final IntentFilter intentFilter = new IntentFilter("Action.Tws.PassThroughData.Recv");
            context.registerReceiver(recvReceiver, intentFilter);

        }
        /**
         * unregisterReceiver throws if the receiver is not registered, so this must follow a
         * registerRecvReceiver call.
         */
        private void unregisterRecvReceiver(){
            context.unregisterReceiver(recvReceiver);
        }

        /**
         * Registered on each connect and paired with the unregister on disconnect.
         */
        private void registerSendResultReceiver(){
            final IntentFilter intentFilter = new IntentFilter("Action.Tws.PassThroughData.SendResult");
            context.registerReceiver(sendResultReceiver, intentFilter);
        }
        private void unregisterSendResultReceiver(){
            context.unregisterReceiver(sendResultReceiver);
        }



        /**
         * bound means bindService returned true; service is non-null only between
         * onServiceConnected and the next unbind; pendingTasks is FIFO.
         */
        static class ComponentRecord {
            public final ComponentName componentName;
            public IPassThroughService service;
            public boolean bound;
            public LinkedList<PassThroughTask> pendingTasks;
            public int retryCount;

            public ComponentRecord(ComponentName componentName) {
                this.bound = false;
                this.pendingTasks = new LinkedList<PassThroughTask>();
                this.retryCount = 0;

                this.componentName = componentName;
            }
        }

        /**
         * Carries both onServiceConnected arguments through a single Message obj.
         */
        private static class ServiceBinding {
            final ComponentName componentName;
            final IBinder binder;

            public ServiceBinding(ComponentName componentName, IBinder binder) {
                this.componentName = componentName;
                this.binder = binder;
            }
        }
    }
}
