/*
 * Sends health requests from an app to every installed service that answers a fixed intent action.
 * A request is dropped with code -1 unless the platform reports API version 1 or higher. Otherwise
 * it becomes a Task and goes to one static dispatcher, which is shared by all manager instances
 * and runs on its own handler thread. That thread finds the services, binds to each, queues the
 * task per service and sends it over Binder. If a service is not yet connected or a call fails,
 * the dispatcher retries with growing delays. A successful start stores the caller's listener by
 * request id in a static map.
 */
package com.tencent.tws.api.healthkit;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * 健康数据api入口类
 *
 */
public class HealthKitManager {

    /**
     * Used for the version check, the package name and to create the dispatcher with its
     * application context.
     */
    private Context context;

    public HealthKitManager(Context context){
        this.context = context;
    }



    /**
     * Sends a start request tagged with this app's package name. The listener gets onResult(-1,
     * null) at once if the API check fails. It gets the service's code on the dispatcher thread if
     * the start is refused. Otherwise it is stored under the returned request id.
     */
    public void startHeartRateBPM(final HealthKitResponseListener listener) {
        dispatchTask(new HeartRateTask(context.getPackageName(), true, listener), listener);
    }

    /**
     * Runs the version check on every call, which means a content provider call each time.
     */
    private void dispatchTask(Task task, HealthKitResponseListener listener) {
        if (!isApiVersionSupported()) {
            listener.onResult(-1, null);
            return;
        }
        // The lock only guards creating the static dispatcher, so two managers on different
        // threads cannot each build one. The application context is used because the dispatcher
        // outlives this instance.
        synchronized (lock) {
            if (dispatcher == null) {
                dispatcher = new ServiceTaskDispatcher(context.getApplicationContext());
            }
        }
        dispatcher.queueTask(task);
    }

    /**
     * A failed query gives -1 and a missing key gives 0. Both are below 1, so both reject the
     * request.
     */
    private boolean isApiVersionSupported() {
        long apiVersion = getApiVersion("tws_healthkit_api", context);
        Log.v(TAG, "dmApiVersion = " + apiVersion + " , localApiVersion = 1");
        return apiVersion >= 1L;
    }

    /**
     * 查询设备端api版本,查询失败返回-1
     */
    public static long getApiVersion(String apiName, Context context) {
        // Calls the content provider's METHOD_GET_API_VERSION with the API name as argument and
        // reads the version number from the returned bundle.
        Bundle bundle;
        try {
            bundle = context.getContentResolver()
                    .call(Uri.parse("content://com.tencent.tws.api"), "METHOD_GET_API_VERSION", apiName, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getApiVersion", e.getMessage());
            bundle = null;
        }
        return bundle != null ? bundle.getLong("EXTRA_API_VERSION_NUMBER", 0L) : -1L;
    }

    static Map<Long,HealthKitResponseListener> pendingListeners = new HashMap<>();
    /**
     * Filled and cleared on the dispatcher thread by HeartRateTask, keyed by the request id the
     * service returned. It is a plain HashMap with no locking.
     */
    static Map<Long,HealthKitResponseListener> listenerMaps = new HashMap<>();


    /**
     * One start or stop heart-rate call for a package. The same object may be sent to several
     * services.
     */
    private static class HeartRateTask implements Task {
        final String packageName;
        final boolean isStart;
        final HealthKitResponseListener listener;

        public HeartRateTask(String packageName, boolean isStart, HealthKitResponseListener listener) {
            this.packageName = packageName;
            this.isStart = isStart;
            this.listener = listener;
        }

        @Override
        public void send(IHealthKitService service) throws RemoteException {
            if (isStart) {
                RequestHealthResult result = service.startHeartRate(packageName);
                // A null reply counts as result code -1. Any non-zero code goes to the listener
                // with a null response and the listener is not stored.
                if (result == null || result.resultCode != 0) {
                    listener.onResult(result == null ? -1 : result.resultCode, null);
                }else {
                    listenerMaps.put(result.reqId, listener);
                    Log.v(TAG,"add HealthKitResponseListener  into mListenerMaps id : " + result.getReqId());
                }
            } else {
                // The stop reply is ignored, and the whole listener map is cleared, not just this
                // package's entries.
                service.stopHeartRate(packageName);
                listenerMaps.clear();
            }

        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("HeartRateTask[");
            sb.append("packageName:").append(packageName);
            sb.append(", isStart:").append(isStart);
            sb.append("]");
            return sb.toString();
        }
    }


    /**
     * 单个Task接口定义
     */
    private interface Task {
        /**
         * Throwing RemoteException keeps the task at the head of the service's queue, so it is
         * sent again on a later retry.
         */
        void send(IHealthKitService mService) throws RemoteException;
    }

    public interface HealthKitResponseListener {
        /**
         * resultCode 0 means success in HeartRateTask. A rejected request comes with a null
         * response.
         */
        public void onResult(int resultCode, HealthKitResponse resp);
    }

    /**
     * All record and queue state is changed only on its handler thread. Binding callbacks and
     * queueTask calls from other threads are turned into messages, so no locks are needed around
     * serviceRecords.
     */
    static class ServiceTaskDispatcher implements ServiceConnection, Handler.Callback {
        private static final int MSG_ENQUEUE_TASK = 0;
        private static final int MSG_SERVICE_BOUND = 1;
        private static final int MSG_SERVICE_GONE = 2;
        private static final int MSG_RETRY_TIMER = 3;
        /**
         * Each retry doubles the wait, giving waits of 1, 2, 4, 8, 16 and 32 seconds. The seventh
         * scheduling attempt drops the queue instead.
         */
        private static final int MAX_RETRY_COUNT = 6;

        private final Context context;
        private final HandlerThread handlerThread;
        private final Handler handler;
        /**
         * One record per matching service component, rebuilt from the package manager on each
         * enqueue.
         */
        private final Map<ComponentName, ServiceRecord> serviceRecords = new HashMap<ComponentName, ServiceRecord>();

        /**
         * Registered on each connection and unregistered on each disconnection.
         */
        BroadcastReceiver responseReceiver = new ResponseReceiver(this);
        /**
         * Starts a dedicated thread whose looper runs handleMessage for this dispatcher.
         */
        public ServiceTaskDispatcher(Context context) {
            this.context = context;
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }

        /**
         * 将任务发送到处理器队列中执行
         */
        public void queueTask(Task task) {
            // Callable from any thread. The task is actually queued later on the handler thread.
            handler.obtainMessage(MSG_ENQUEUE_TASK, task).sendToTarget();
        }

        /**
         * Handler.Callback这个接口只有handleMessage这一个方法要实现，这里对不同消息进行分别处理
         */
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false for an unknown message lets the Handler fall back to its own
            // handling.
            switch (msg.what) {
                case MSG_ENQUEUE_TASK:
                    enqueueTask((Task) msg.obj);
                    return true;
                case MSG_SERVICE_BOUND:
                    ConnectionEvent ce = (ConnectionEvent) msg.obj;
                    onServiceBound(ce.componentName, ce.binder);
                    return true;
                case MSG_SERVICE_GONE:
                    onServiceGone((ComponentName) msg.obj);
                    return true;
                case MSG_RETRY_TIMER:
                    onRetryTimer((ComponentName) msg.obj);
                    return true;
                default:
                    return false;
            }
        }

        /**
         * 处理任务入队列的消息
         */
        private void enqueueTask(Task task) {
            // The same Task object is added to every service's queue, so with two matching
            // services send runs twice. With none, the task is silently discarded.
            refreshRecords(); // ensure we have the latest set of component names
            for (ServiceRecord sr : serviceRecords.values()) {
                sr.pendingTasks.add(task);
                processQueue(sr);
            }
        }

        /**
         * 处理服务绑定成功后的消息
         */
        private void onServiceBound(ComponentName componentName, IBinder iBinder) {
            // Ignored if the record was removed by a refresh in the meantime. Resetting retryCount
            // gives the next failure a full backoff again.
            ServiceRecord sr = serviceRecords.get(componentName);
            if (sr != null) {
                sr.service = IHealthKitService.Stub.asInterface(iBinder);
                sr.retryCount = 0;
                processQueue(sr);
            }
        }

        /**
         * 处理服务lost掉后的消息
         */
        private void onServiceGone(ComponentName componentName) {
            ServiceRecord sr = serviceRecords.get(componentName);
            if (sr != null) {
                // Keeps the pending tasks. They are resent by a later enqueue or a retry timer,
                // which binds again.
                unbindRecord(sr);
            }
        }

        /**
         * 处理重发定时器计时完成的消息
         */
        private void onRetryTimer(ComponentName componentName) {
            // The record may have been removed since the timer was set, in which case nothing
            // happens.
            ServiceRecord sr = serviceRecords.get(componentName);
            if (sr != null) {
                processQueue(sr);
            }
        }

        /**
         * ServiceConnection的实现函数
         * 如果服务已连接成功,则发送一条消息,在handler中绑定sr(ServiceRecord)和服务上下文
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "Connected to service " + componentName);
            // Posts the binder to the handler thread instead of using it here, because binding
            // callbacks arrive on the main thread.
            handler.obtainMessage(MSG_SERVICE_BOUND, new ConnectionEvent(componentName, iBinder)).sendToTarget();
            registerReceiver();
        }

        /**
         * Brings serviceRecords in line with the services that currently resolve the action. New
         * ones get fresh records and missing ones are unbound and removed.
         */
        private void refreshRecords() {
            // 利用PackageManager的queryIntentServices(Intent intent, int flags)方法,请求系统找出其它满足该隐式Intent请求的所有服务
            List<ResolveInfo> installedServices = context.getPackageManager().queryIntentServices(
                    new Intent().setAction(ACTION_PROCESS_REQUEST), PackageManager.GET_SERVICES);
            Set<ComponentName> components = new HashSet<ComponentName>();
            for (ResolveInfo resolveInfo : installedServices) {
                ComponentName componentName = new ComponentName(
                        resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
                // Services that declare a permission are skipped, so no record is made for them.
                if (resolveInfo.serviceInfo.permission != null) {
                    Log.w(TAG, "Permission present on component "
                            + componentName + ", not adding listener record.");
                    continue;
                }
                components.add(componentName);
            }
            for (ComponentName name : components) {
                if (!serviceRecords.containsKey(name)) {
                    Log.d(TAG, "Adding listener record for " + name);
                    serviceRecords.put(name, new ServiceRecord(name));
                }
            }

            // remove services that are no longer installed
            Iterator<Map.Entry<ComponentName, ServiceRecord>> it = serviceRecords.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<ComponentName, ServiceRecord> entry = it.next();
                if (!components.contains(entry.getKey())) {
                    Log.d(TAG, "Removing listener record for " + entry.getKey());
                    unbindRecord(entry.getValue());
                    it.remove();
                }
            }
        }

        /**
         * 处理服务断开的回调函数
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "Disconnected from service " + componentName);
            // Only forwards the event. The record is unbound later on the handler thread.
            handler.obtainMessage(MSG_SERVICE_GONE, componentName).sendToTarget();
            unregisterReceiver();
        }

        /**
         * A true bound flag only means the bind call succeeded. sr.service stays null until
         * onServiceBound runs, so callers must check both.
         */
        private boolean bindRecord(ServiceRecord sr) {
            if (sr.bound) {
                return true;
            } else {
                Intent intent =
                        new Intent(ACTION_PROCESS_REQUEST).setComponent(sr.componentName);

                // BIND_AUTO_CREATE starts the service if it is not running.
                sr.bound = context.bindService(intent, this, bindFlags);

                if (sr.bound) {
                    sr.retryCount = 0;
                } else {
                    Log.w(TAG, "Unable to bind to listener " + sr.componentName);
                    // Android expects unbindService even after a failed bindService. The same
                    // connection object serves every record.
                    context.unbindService(this);
                }
                return sr.bound;
            }
        }

        private void unbindRecord(ServiceRecord sr) {
            if (sr.bound) {
                context.unbindService(this);
                sr.bound = false;
            }
            sr.service = null;
        }

        /**
         * 安排期程重发
         */
        private void scheduleRetry(ServiceRecord sr) {
            final int oneSecond = 1000;
            if (!handler.hasMessages(MSG_RETRY_TIMER, sr.componentName)) {
                sr.retryCount++;
                if (sr.retryCount > MAX_RETRY_COUNT) {
                    Log.w(TAG, "Giving up on delivering " + sr.pendingTasks.size() + " tasks to " + sr.componentName + " after " + sr.retryCount + " retries");
                    // Dropped tasks never call their listeners.
                    sr.pendingTasks.clear();
                } else {
                    // For example, retryCount 3 gives 1000 × 2² = 4000 ms, and retryCount 6 gives
                    // 32000 ms.
                    int delay = oneSecond * (1 << (sr.retryCount - 1));
                    Log.d(TAG, "Scheduling retry for " + delay + " ms");
                    Message msg = handler.obtainMessage(MSG_RETRY_TIMER, sr.componentName);
                    handler.sendMessageDelayed(msg, delay);
                }
            }
        }

        /**
         * 将任务发送到设备上对应的服务里
         */
        private void processQueue(ServiceRecord sr) {
            Log.d(TAG, "Processing component " + sr.componentName + ", " + sr.pendingTasks.size() + " queued tasks");
            if (sr.pendingTasks.isEmpty()) {
                return;
            }

            if (!bindRecord(sr) || sr.service == null) { // weren't able to bind so re-schedule retry
                scheduleRetry(sr);
                return;
            }

            // loop through the queue till it is exhausted or remote throws a Remote exception
            while (true) {
                // Peek before sending and remove only after success, so a failed task stays first
                // and keeps its order.
                Task task = sr.pendingTasks.peek();
                if (task == null) {
                    break;
                }
                try {
                    Log.d(TAG, "Sending task " + task);
                    task.send(sr.service);
                    sr.pendingTasks.remove();
                } catch (DeadObjectException ex) {
                    Log.d(TAG, "Remote service has died: " + sr.componentName);
                    break;
                } catch (RemoteException ex) {
                    Log.w(TAG, "RemoteException communicating with " + sr.componentName, ex);
                    break;
                }
            }

            if (!sr.pendingTasks.isEmpty()) {
                scheduleRetry(sr);
            }
        }

        private void registerReceiver(){
            IntentFilter filter = new IntentFilter();
            filter.addAction("Action.response.healthkit");
            // Listens for the "Action.response.healthkit" broadcast. ResponseReceiver is given
            // this dispatcher.
            context.registerReceiver(responseReceiver, filter);
        }

        private void unregisterReceiver(){
            context.unregisterReceiver(responseReceiver);
        }



        /**
         * Carries both connection arguments in one Message object.
         */
        private static class ConnectionEvent {
            final ComponentName componentName;
            final IBinder binder;

            public ConnectionEvent(ComponentName componentName, IBinder binder) {
                this.componentName = componentName;
                this.binder = binder;
            }
        }

        /**
         * Per-service state, read and written only on the handler thread.
         */
        private static class ServiceRecord {
            public final ComponentName componentName;
            public boolean bound = false;
            public IHealthKitService service;
            public LinkedList<Task> pendingTasks = new LinkedList<Task>();  //当前入队的任务
            public int retryCount = 0;  //重发的次数

            public ServiceRecord(ComponentName componentName) {
                this.componentName = componentName;
            }
        }
    }

    private static final String TAG = "HealthKitManager";
    /**
     * Used both to find matching services and as the action of the bind intent.
     */
    private static final String ACTION_PROCESS_REQUEST = "com.tencent.tws.watchside.healthkit.HealthKitService";
    private static final Object lock = new Object();
    private static ServiceTaskDispatcher dispatcher;
    /**
     * Makes bindService start the service if it is not running.
     */
    private static final int bindFlags = Context.BIND_AUTO_CREATE;
}
