/*
 * Client-side front end that gets location and weather from a bound remote service. Public calls
 * either answer from static caches or wrap the request in a task that one background handler
 * thread queues, binds and sends. Each task goes to every service found for the LBSService action.
 * The service's immediate reply only carries a timestamp, which is stored as the key of the
 * caller's listener in a static map. The real result arrives later as a broadcast: its requestId
 * finds the listener, which is called and removed, and a successful result refreshes the location
 * or per-city weather cache. All maps, caches and the connection manager are static, so every
 * instance in the process shares them.
 */
package com.tencent.tws.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LBS Manager used to request weather and location info
 *
 */
public class LbsManager {

    private static final String TAG = "LbsManager";

    /**
     * Supplies the package name put into tasks and the version check. Its application context is
     * used to create the shared connection manager.
     */
    private Context context;

    public LbsManager(Context context) {
        this.context = context;
    }

    /**
     * Guards only the lazy creation of connectionManager in enqueueTask.
     */
    private static final Object lock = new Object();
    /**
     * Created once per process on first enqueue and never replaced. It owns the thread that does
     * all binding, sending and retrying.
     */
    private static ServiceConnectionManager connectionManager;

    /**
     * Pending location requests, keyed by the timestamp the service returned when it took the
     * request. LocationTask adds entries on the handler thread and the receiver removes them on
     * the main thread, so both lock on this map.
     */
    private static Map<Long, LbsLocationListener> locationListeners =
            new HashMap<Long, LbsLocationListener>();
    /**
     * Pending weather requests with the same keying and locking as locationListeners.
     */
    private static Map<Long, LbsWeatherListener> weatherListeners =
            new HashMap<Long, LbsWeatherListener>();

    /**
     * Freshness window in milliseconds for weather cache entries; 7200000 ms is two hours. isFresh
     * compares against this value.
     */
    private static long weatherCacheDuration = 7200000L;
    /**
     * Weather results keyed by city name. Filled from the watch-side preferences file and from
     * weather broadcasts.
     */
    private static ConcurrentHashMap<String, WeatherCacheEntry> weatherCache =
            new ConcurrentHashMap<String, WeatherCacheEntry>();
    /**
     * How long, in ms, a cached location counts as current for getLocationInfoByArea; 21600000 ms
     * is six hours.
     */
    private static long areaLivingTime = 21600000L;

    /**
     * Time of the last successful location result. It starts at Long.MAX_VALUE, so Long.MAX_VALUE
     * + 21600000 overflows to a large negative number and the time test in getLocationInfoByArea
     * is true before any result.
     */
    private static long lastLocationTime = Long.MAX_VALUE;

    /**
     * Last location with resultCode 0, set by the receiver and reused by getLocationInfoByArea.
     */
    private static LBSLocationResult cachedLocation;

    /**
     * Monitor held while the receiver writes lastLocationTime.
     */
    private static final Object locationTimeLock = new Object();

    /**
     * City whose cache entry getWeatherInfo and CachedWeatherListener consult. It stays "NONE"
     * until restoreWeatherCache reads a saved city.
     */
    private static String  currentCity = "NONE";

    /**
     * Set when a wrapped weather request succeeds, so the next local-weather-changed broadcast is
     * swallowed instead of reaching weatherChangeListener. That broadcast clears it.
     */
    private static  boolean weatherUpdatedFlag =false;


    /**
     * Flags for every bindService call; BIND_AUTO_CREATE has the system start the service if it is
     * not running.
     */
    private static final int bindFlags;
    static {
        bindFlags = Context.BIND_AUTO_CREATE;
    }

    /**
     * Restores the cached weather from the shared preferences of the watch side.
     */
    private void restoreWeatherCache(String city ) {

        Log.d("LbsManager", "fetch from file is start");
        SharedPreferences sf= null;
        try {
            // Opens the other package's context so its "weather" preferences can be read. If that
            // package is absent, the exception is printed and the null check below ends the
            // method.
            Context otherAppsContext = context.createPackageContext("com.tencent.tws.watchside", Context.CONTEXT_IGNORE_SECURITY);

            sf = otherAppsContext.getSharedPreferences("weather", Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
            Log.d("LbsManager", "getSharePrefence is ok now ");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(sf==null)
        return ;
        // Missing keys give "NONE" for the city and -1 for both times.
        String oldCity = sf.getString("city","NONE");
        long restoreTime =  sf.getLong("mRestoreTime", (long)-1);
        long livingTime =  sf.getLong("mLivingTime", (long)-1);



        // Each set element is a JSON string holding one WeatherInfo and the array slot it belongs
        // in.
        Set<String> tempResult = sf.getStringSet("weatherInfo",null);
        Log.d("LbsManager", "fetch from file is middle1");
        // Nothing is restored when no city was saved. currentCity takes the saved city only while
        // it is still "NONE", so a city set earlier in this process is kept.
        if (!oldCity.equals("NONE")){
            if (currentCity.equals("NONE")){
                currentCity = oldCity;
                Log.d(TAG, "reboot first time now");
            }
            if(tempResult!=null){
                Log.d("LbsManager", "fetch from file is middle2");
                // The array is sized to the set and each entry lands at its own stored index.
                // Indices must lie in 0..size-1, and slots no entry names stay null.
                WeatherInfo[] infos = new WeatherInfo[tempResult.size()];

                Iterator<String> it = tempResult.iterator();
                while (it.hasNext()){
                    String jsonInfo = it.next();
                    if (jsonInfo!=null){
                        WeatherInfo.InternalWeatherInfo internalWeatherInfo = WeatherInfo.parseJson(jsonInfo);
                        if (internalWeatherInfo!=null){
                            int index = internalWeatherInfo.index;
                            infos[index] = internalWeatherInfo.info;
                        }else {
                            // A null element or unparsable JSON abandons the whole restore and
                            // leaves the cache as it was.
                            return;
                        }
                    }else {
                        return;
                    }

                }
                LBSWeatherResult lbsResult = new LBSWeatherResult(infos,-1L,0);

                // Keyed by the city read from the file, replacing any existing entry for that
                // city.
                weatherCache.put(oldCity,
                       new WeatherCacheEntry(oldCity,restoreTime,livingTime,lbsResult));//cache!!
                Log.d("LbsManager", "fetch from file is ok "+ infos[1].toString());
            }

        }


    }

    /**
     * when local weather changed, this listener can get the newest weather info.
     *
     */
    public interface WeatherChangeListener {

        /**
         * when local weather changed, this method will get called. the WeatherInfo is the
         * newest weather info
         * @param isChanged
         * Indicate the state of the current weather.
         * @param weatherInfo
         * The current weather information, could be {@code null} when status not true.
         */

        public void onWeatherChanged(boolean isChanged,LBSWeatherResult weatherInfo);

    }
    private static WeatherChangeListener weatherChangeListener;

    /**
     * register WeatherChangeListener
     * @param listener
     */

    public void registerLocalWeatherChangerListener(WeatherChangeListener listener) {
        // Single static slot: a new listener replaces the old one, and null stops the
        // notifications because the receiver checks for null.
        weatherChangeListener = listener;

    }

    /**
     * get WhatchKeeper current location
     *
     */
    public interface LbsLocationListener {

        /**
         * Reports location update reason.
         * @param statusCode
         * The reason why the update was stopped.
         * @param result
         * Latest location information, could be {@code null} when status not zero.
         */
        public void onLocationResult(int statusCode, LBSLocationResult result);

    }

    /**
     * get weather infos for TWS area
     *
     */

    public interface LbsWeatherListener {
        /**
         * Reports weather update reason.
         * @param statusCode
         * The reason why the update was stopped.
         * @param result
         * Latest weather information, could be {@code null} when status not zero.
         */
        public void onWeatherResult(int statusCode, LBSWeatherResult result);

    }


    /**
     * 可以用来设置认为处在同一个区域的时间
     * areaTime(ms), 负数时不修改
     *
     * @param areaTime
     */
    public void setLocationInfoByAreaLivingTime(int areaTime) {
        // Negative values are ignored. Zero makes every later getLocationInfoByArea call ask the
        // service again.
        if (areaTime >= 0) {
            areaLivingTime = areaTime;
        }
    }

    /**
     * 当在areaLivingTime时间内时，都没移动的话，就认为在同一个位置
     *
     * @param listener
     */
    public void getLocationInfoByArea(LbsLocationListener listener) {
        // A new request is made when no successful location is cached or the living time has
        // passed. Example: with a result at time T and the default 21600000 ms, the cache is
        // reused until T+21600000, and a request is queued from then on.
        if (System.currentTimeMillis() >= lastLocationTime + areaLivingTime || cachedLocation == null) {
            getLoactionInfo(listener);
        } else {
            Log.d(TAG, "getLocationInfoByArea cache value");
            // The cached result is delivered synchronously on the caller's thread, while fresh
            // results arrive later from the broadcast.
            listener.onLocationResult(cachedLocation.resultCode, cachedLocation);
        }
    }

    /**
     * get recent location
     *
     * @param listener
     */
    public void getLoactionInfo(LbsLocationListener listener) {
        // With no usable API the listener is told at once, with status 4 and no result.
        if (!isLbsApiAvailable()) {
            listener.onLocationResult(4, null);
            return;
        }
        // Runs later on the handler thread. The listener is called when the matching broadcast
        // arrives, or at once if the service rejects the request.
        enqueueTask(new LocationTask(context.getPackageName(), listener));

    }


    /**
     * Reloads the watch-side cache, then answers synchronously from a fresh entry for currentCity
     * or queues a WeatherTask. The queued listener is wrapped in CachedWeatherListener, so the
     * receiver skips caching its result and a failure may be replaced with cached data.
     */
    public void getWeatherInfo(LbsWeatherListener listener) {

        // Runs before the availability check, so the cache is reloaded even when the request then
        // fails with status 1.
        restoreWeatherCache(currentCity);
        if (!isLbsApiAvailable()) {
            if (null != listener)
                listener.onWeatherResult(1, null);

            return;
        }
        // A hit needs an entry for currentCity whose cachedTime lies less than
        // weatherCacheDuration in the past.
        if (weatherCache.containsKey(currentCity) && weatherCache.get(currentCity).isFresh()){
            listener.onWeatherResult(weatherCache.get(currentCity).result.resultCode, weatherCache.get(currentCity).result);
        }else {
            enqueueTask(new WeatherTask(context.getPackageName(), new CachedWeatherListener(listener)));
        }

    }


    /**
     * Creates the shared manager under lock so concurrent first callers build only one. Queueing
     * just posts a message and returns.
     */
    private void enqueueTask(LbsTask task) {
        synchronized (lock) {
            if (connectionManager == null) {
                connectionManager = new ServiceConnectionManager(context.getApplicationContext());
            }
        }
        connectionManager.queueTask(task);
    }

    /**
     * check if Lbs Api is available in current WatchKeeper
     *
     * @return true if the LBS API version is at least 1
     */
    private boolean isLbsApiAvailable() {
        // Any version below 1 makes getLoactionInfo and getWeatherInfo report failure without
        // queueing.
        final long version = ApiVersionManager.queryApiVersion("tws_lbs_api", context);
        return version >= 1L;
    }

    /**
     * One request to the remote service. send runs on the handler thread and can run again for the
     * same task, because a task leaves its queue only after send returns normally.
     */
    private static interface LbsTask {
        public void send(ILbsApiService service) throws RemoteException;
    }

    /**
     * All record, queue and retry changes happen in handleMessage on the owned thread. The binder
     * callbacks only post messages, so the record map is touched from one thread and takes no
     * locks.
     */
    private static class ServiceConnectionManager implements Handler.Callback, ServiceConnection {

        private final HandlerThread handlerThread;
        private final Handler handler;
        private final Context context;
        /**
         * One record per discovered service, resynced with the package manager on every queued
         * task.
         */
        private final Map<ComponentName, ServiceRecord> componentBindings =
                new HashMap<ComponentName, ServiceRecord>();
        /**
         * One receiver shared by all bindings. It is registered on each handled connect and
         * unregistered on each handled disconnect.
         */
        private LbsResultReceiver receiver;

        public ServiceConnectionManager(Context context) {
            this.context = context;
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            // Uses this object as the callback, so every posted message ends up in handleMessage
            // on the handler thread.
            handler = new Handler(handlerThread.getLooper(), this);
            receiver = new LbsResultReceiver();
        }

        public void queueTask(LbsTask task) {
            // Posts the task so discovery and sending happen on the handler thread; the caller
            // returns at once.
            handler.obtainMessage(MSG_QUEUE_TASK, task).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;
            switch (msg.what) {
                case MSG_QUEUE_TASK:
                    dispatchToAll((LbsTask) msg.obj);
                    break;
                case MSG_SERVICE_BOUND:
                    ServiceBinding binding = (ServiceBinding) msg.obj;
                    onServiceBound(binding.component, binding.binder);
                    break;
                case MSG_SERVICE_UNBOUND:
                    onServiceUnbound((ComponentName) msg.obj);
                    break;
                case MSG_PROCESS_COMPONENT:
                    processPendingFor((ComponentName) msg.obj);
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }

        /**
         * Resyncs the services, then appends the same task to each record's queue. With two
         * matching services the request is sent to both; with none found, no record holds the
         * task.
         */
        private void dispatchToAll(LbsTask task) {
            updateListenerRecords();
            for (ServiceRecord record : componentBindings.values()) {
                record.pendingTasks.add(task);
                flushPendingTasks(record);
            }
        }

        /**
         * Runs on the handler thread after onServiceConnected. A component removed from the map in
         * the meantime is ignored.
         */
        private void onServiceBound(ComponentName component, IBinder binder) {
            // Make sure that we're currently tracking this component
            ServiceRecord record = componentBindings.get(component);
            if (record == null) {
                return;
            }

            // Stores the proxy, resets the backoff and sends whatever queued up while the bind was
            // in progress.
            record.service = ILbsApiService.Stub.asInterface(binder);
            record.retryCount = 0;
            flushPendingTasks(record);
            registerResultReceiver();
        }

        private void onServiceUnbound(ComponentName component) {
            // Make sure that we're currently tracking this component
            ServiceRecord record = componentBindings.get(component);
            if (record == null) {
                return;
            }

            // Drops the binding and proxy but keeps pending tasks, so a later flush rebinds and
            // resends them.
            unbindRecord(record);
            unregisterResultReceiver();
        }

        /**
         * Target of the delayed messages posted by scheduleRetry.
         */
        private void processPendingFor(ComponentName component) {
            ServiceRecord record = componentBindings.get(component);
            if (record != null) {
                flushPendingTasks(record);
            }
        }

        @Override
        public void onServiceConnected(ComponentName component, IBinder binder) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Connected to service " + component);
            }

            // Binder callbacks arrive on the main thread. The pair is handed to the handler thread
            // so record state is only changed there.
            Message msg = handler.obtainMessage(MSG_SERVICE_BOUND, new ServiceBinding(component, binder));
            msg.sendToTarget();
        }

        /**
         * Services that declare a permission are skipped. New services get an empty record.
         * Records whose service no longer resolves are unbound and removed together with their
         * pending tasks.
         */
        private void updateListenerRecords() {
            final PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction("com.tencent.tws.commnbusiness.LBSService");

            List<ResolveInfo> validListeners = pm.queryIntentServices(intent, PackageManager.GET_SERVICES);
            Set<ComponentName> newListeners = new HashSet<ComponentName>();
            for (ResolveInfo resolveInfo : validListeners) {

                android.util.Log.v(TAG, "updateListenerMap : " + resolveInfo.serviceInfo.packageName);
                ComponentName component = new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
                if (resolveInfo.serviceInfo.permission != null) {
                    Log.w(TAG, "Permission present on component "
                            + component + ", not adding listener record.");
                    continue;
                }
                newListeners.add(component);
            }

            // Add records for newly found services...
            for (ComponentName component : newListeners) {
                if (!componentBindings.containsKey(component)) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Adding listener record for " + component);
                    }
                    componentBindings.put(component, new ServiceRecord(component));
                }
            }

            // Intersect the sets...
            Iterator<Map.Entry<ComponentName, ServiceRecord>> recordIterator =
                    componentBindings.entrySet().iterator();
            // Removal goes through the iterator because the map changes while it is being walked.
            while (recordIterator.hasNext()) {
                Map.Entry<ComponentName, ServiceRecord> record = recordIterator.next();
                if (!newListeners.contains(record.getKey())) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Removing listener record for " + record.getKey());
                    }
                    unbindRecord(record.getValue());
                    recordIterator.remove();
                }
            }

        }


        @Override
        public void onServiceDisconnected(ComponentName component) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Disconnected from service " + component);
            }

            // Push processing to the handler thread, since we queue messages there
            Message msg = handler.obtainMessage(MSG_SERVICE_UNBOUND, component);
            msg.sendToTarget();
        }

        private static final int MSG_QUEUE_TASK = 0;
        private static final int MSG_SERVICE_BOUND = 1;
        private static final int MSG_SERVICE_UNBOUND = 2;
        private static final int MSG_PROCESS_COMPONENT = 3;

        /**
         * Retry n waits 2^(n-1) seconds: 1, 2, 4, 8, 16 and 32 s for retries 1 to 6. The next
         * failure after that clears the queue.
         */
        private static final long RETRY_BACKOFF_BASE = 1000L;
        private static final int RETRY_BACKOFF_LIMIT = 6;

        /**
         * Carries the component and binder from the binder callback to the handler thread in one
         * message object.
         */
        private static class ServiceBinding {
            final ComponentName component;
            final IBinder binder;

            public ServiceBinding(ComponentName component, IBinder binder) {
                this.component = component;
                this.binder = binder;
            }
        }

        /**
         * Per-service state: whether bindService succeeded, the proxy once connected, the tasks
         * not yet sent, and the current backoff step.
         */
        private static class ServiceRecord {

            public final ComponentName component;
            public boolean bound = false;
            /**
             * Null until the connected message is handled, and again after unbind;
             * flushPendingTasks waits while it is null.
             */
            public ILbsApiService service;
            public LinkedList<LbsTask> pendingTasks = new LinkedList<LbsTask>();
            public int retryCount = 0;

            public ServiceRecord(ComponentName component) {
                this.component = component;
            }

        }

        /**
         * Returns true if already bound or if bindService now succeeds. A successful bind only
         * starts the connection, so service stays null until the connected message is handled.
         */
        private boolean bindRecord(ServiceRecord record) {
            if (record.bound) {
                return true;
            }

            Intent intent = new Intent("com.tencent.tws.commnbusiness.LBSService").setComponent(record.component);
            record.bound = context.bindService(intent, this, bindFlags);
            if (record.bound) {
                record.retryCount = 0;
            } else {
                Log.w(TAG, "Unable to bind to listener " + record.component);
                // After a failed bind the connection is released and bound stays false, so the
                // next flush tries to bind again.
                context.unbindService(this);
            }

            return record.bound;
        }

        private void unbindRecord(ServiceRecord record) {
            if (record.bound) {
                context.unbindService(this);
                record.bound = false;
            }
            // Clearing the proxy makes the next flush bind again before sending.
            record.service = null;
        }

        private void scheduleRetry(ServiceRecord record) {
            // At most one retry message per component is pending. A failure while one is waiting
            // leaves retryCount unchanged.
            if (handler.hasMessages(MSG_PROCESS_COMPONENT, record.component)) {
                // Already scheduled. Use the existing slot.
                return;
            }

            // Example: the first failure gives retryCount 1 and a 1000 ms delay. When the sixth
            // delayed try also fails, the count reaches 7, exceeds the limit, and the queued tasks
            // are dropped without calling their listeners.
            record.retryCount++;
            if (record.retryCount > RETRY_BACKOFF_LIMIT) {
                Log.w(TAG, "Giving up on delivering " + record.pendingTasks.size() + " tasks to "
                        + record.component + " after " + record.retryCount + " retries");
                record.pendingTasks.clear();
                return;
            }

            // retryCount is at least 1 here, so the shift is never negative.
            int delaySecs = 1 << (record.retryCount - 1);
            long delayMillis = delaySecs * RETRY_BACKOFF_BASE;

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Scheduling retry for " + delayMillis + " ms");
            }

            Message msg = handler.obtainMessage(MSG_PROCESS_COMPONENT, record.component);
            handler.sendMessageDelayed(msg, delayMillis);
        }

        // This method *must* be called from within the handler thread
        private void flushPendingTasks(ServiceRecord record) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Processing component " + record.component + ", "
                        + record.pendingTasks.size() + " queued tasks");
            }

            if (record.pendingTasks.isEmpty()) {
                // Nothing to do
                return;
            }

            // Two cases wait here: the bind failed, or it succeeded but the connected message has
            // not been handled yet. In the second case onServiceBound also flushes, and the retry
            // later finds the queue empty.
            if (!bindRecord(record) || record.service == null) {
                scheduleRetry(record);
                return;
            }

            LbsTask task;
            // Peeks rather than polls, so a task is removed only after send returns without
            // throwing. Tasks go out in queue order.
            while ((task = record.pendingTasks.peek()) != null) {
                try {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Sending task " + task);
                    }
                    task.send(record.service);
                    record.pendingTasks.remove();
                } catch (DeadObjectException e) {
                    // The other side isn't receiving. Wait for a onServiceDisconnected
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Remote service has died: " + record.component);
                    }
                    break;
                } catch (RemoteException e) {
                    Log.w(TAG, "RemoteException communicating with " + record.component, e);
                    // Assume it's a transient failure, and leave the task in the queue
                    break;
                }
            }

            // Whatever is left after a failure is retried with backoff.
            if (!record.pendingTasks.isEmpty()) {
                scheduleRetry(record);
            }
        }

        /**
         * register result reciever to resiever result broadcast from WatchKeeper.
         */
        private void registerResultReceiver() {
            // Covers location results, weather results and local weather changes sent by the
            // remote side.
            IntentFilter filter = new IntentFilter();
            filter.addAction("Action.Tws.LbsGetWeatherResult");
            filter.addAction("Action.Tws.LbsGetLocationResult");
            filter.addAction("com.tencent.tws.LOCAL_WEATHERINFO_CHANGED");
            // Registered without a handler, so onReceive runs on the main thread.
            context.registerReceiver(receiver, filter);

        }

        /**
         * unregister result reciever
         */
        private void unregisterResultReceiver() {
            context.unregisterReceiver(receiver);

        }
        /**
         * Reciever  for receiving result broadcast from  WatchKeeper
         */
        private class LbsResultReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                android.util.Log.v(TAG, "onReceive  ++++++++++++++++++++++++ " + action);

                // Results are matched by requestId, which has to equal the timestamp the service
                // returned when the task was sent. Results with no waiting listener are ignored.
                if (action.equals("Action.Tws.LbsGetLocationResult")) {
                    LBSLocationResult result = intent.getParcelableExtra("Result");
                    if (result == null) {
                        return;
                    }
                    long timeId = result.requestId;
                    Log.v(TAG, "oResult :::::::: " + result.message + " , requestId = " + timeId);
                    synchronized (locationListeners) {

                        LbsLocationListener listener =  locationListeners.get(timeId);
                        if (listener != null) {
                            listener.onLocationResult(result.resultCode, result);
                            // Only a successful result refreshes the area cache and its time.
                            if(result.resultCode == 0){
                                cachedLocation = result;
                                Log.d(TAG,"cache locationByarea now");
                                synchronized (locationTimeLock){
                                    lastLocationTime = System.currentTimeMillis();
                                }
                            }
                            // Removed after the callback, so each listener is called once per
                            // result.
                            locationListeners.remove(timeId);
                            Log.v(TAG, "remove LbsLocationListener from mListenerMaps id : " + timeId);
                        }
                    }

                } else if (action.equals("Action.Tws.LbsGetWeatherResult")) {
                    LBSWeatherResult result = intent.getParcelableExtra("Result");
                    if (result == null) {
                        return;
                    }
                    long timeId = result.requestId;
                    Log.v(TAG, "requestId = " + timeId);
                    synchronized (weatherListeners) {
                        LbsWeatherListener listener = weatherListeners.get(timeId);
                        if (listener != null) {
                            // Listeners wrapped by getWeatherInfo get the result as is, and
                            // nothing is cached here. Other listeners get a successful result
                            // cached under the first element's city with the current time.
                            if(listener instanceof CachedWeatherListener){
                                listener.onWeatherResult(result.resultCode, result);
                            }else{
                                if ( result.resultCode == 0) {
                                    WeatherInfo[] weatherInfo = result.getWeatherInfos();
                                    if(weatherInfo!= null){
                                        String city = weatherInfo[0].cityName;
                                        weatherCache.put(city
                                                , new WeatherCacheEntry(city,System.currentTimeMillis(),weatherCacheDuration,result));
                                    }
                                    listener.onWeatherResult(result.resultCode, result);
                                    Log.d(TAG,"we put cache value for this  city");
                                }else{
                                    listener.onWeatherResult(result.resultCode, result);
                                }

                            }
                            weatherListeners.remove(timeId);
                            Log.v(TAG, "remove LbsWeatherListener from mListenerMaps id : " + timeId);
                        }
                    }
                }else if(action.equals("com.tencent.tws.LOCAL_WEATHERINFO_CHANGED")){

                    // The first change broadcast after a successful wrapped request only clears
                    // the flag. The app is not told again about an update it has just received.
                    if(weatherUpdatedFlag == true){
                        weatherUpdatedFlag = false;
                    }else{
                        LBSWeatherResult result = intent.getParcelableExtra("Result");
                        Log.d("TAG", "get here");
                        if (weatherChangeListener != null)
                            weatherChangeListener.onWeatherChanged(true, result);
                    }


                }

            }

        }
    }

    /**
     * cityName is final and this constructor sets it to null, so send always calls requestWeather.
     */
    private static class WeatherTask implements LbsTask {
        final String packageName;
        final String cityName;
        final LbsWeatherListener listener;

        public WeatherTask(String packageName, LbsWeatherListener listener) {
            this.packageName = packageName;
            this.cityName = null;
            this.listener = listener;
        }

        @Override
        public void send(ILbsApiService service) throws RemoteException {

            LBSApiResult result;
            if (TextUtils.isEmpty(cityName)) {
                result = service.requestWeather(packageName);
            } else {
                result = service.requestWeatherByCity(packageName, cityName);
            }

            // On code 0 the returned timestamp is stored as the key the later broadcast will
            // carry. Any other code is reported at once with no result, and a null reply leaves
            // the listener uncalled.
            if (result != null) {
                if (result.getResultCode() == 0) {
                    synchronized (weatherListeners) {
                        weatherListeners.put(result.getTimestamp(), listener);
                    }

                    android.util.Log.v(TAG, "add WeatherListener  into mListenerMaps id : " + result.getTimestamp());
                } else {
                    listener.onWeatherResult(result.getResultCode(), null);
                }
            }

        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder("WeatherTask[");
            builder.append("packageName:").append(packageName);
            builder.append(", cityName:").append(cityName);
            builder.append("]");
            return builder.toString();
        }
    }

    private static class LocationTask implements LbsTask {
        final String packageName;
        final LbsLocationListener listener;

        public LocationTask(String packageName, LbsLocationListener listener) {
            this.packageName = packageName;
            this.listener = listener;
        }

        @Override
        public void send(ILbsApiService service) throws RemoteException {
            // Same flow as WeatherTask: store the listener under the returned timestamp on code 0,
            // otherwise report the code with no result.
            LBSApiResult result = service.requestLocation(packageName);
            if (result != null) {
                if (result.getResultCode() == 0) {
                    synchronized (locationListeners) {
                        locationListeners.put(result.getTimestamp(), listener);
                    }
                    android.util.Log.v(TAG, "add LocationListener  into mListenerMaps id : " + result.getTimestamp());
                } else {
                    listener.onLocationResult(result.getResultCode(), null);
                }
            }
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder("LocationTask[");
            builder.append("packageName:").append(packageName);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * Wraps a caller's weather listener. Success sets weatherUpdatedFlag and passes through. A
     * failure may be replaced by the cached entry for currentCity, depending on the time of day.
     */
    private class CachedWeatherListener implements LbsWeatherListener{
        private LbsWeatherListener delegate;

        public CachedWeatherListener(LbsWeatherListener l) {
            delegate = l;
        }

        @Override
        public void onWeatherResult(int status, LBSWeatherResult result) {
            if (status == 0 ){
                weatherUpdatedFlag = true;//区查询有更新防止后面弹出用
                Log.d(TAG, "cache locale weather now + " +currentCity );
            }else {

                Log.d(TAG, "i come here");
                // Without a cache entry for currentCity, the failure is passed on unchanged.
                if (weatherCache.get(currentCity)!=null){

                    long nowTime = System.currentTimeMillis();
                    long lastUpdate = weatherCache.get(currentCity).cachedTime;
                    long oneDay = 60*60*24*1000;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(nowTime);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minutes = calendar.get(Calendar.MINUTE);
                    int seconds = calendar.get(Calendar.SECOND);
                    // Local midnight today: the current time minus hours, minutes and seconds.
                    // Milliseconds are not taken off, so dayStart can be up to 999 ms past
                    // midnight.
                    long dayStart = nowTime - hour*3600*1000 - minutes*60*1000 - seconds*1000;

                    // From 08:31 on (minute 30 itself fails the test), only data cached earlier
                    // today is used, reported as status 0. Example: at 14:00, data from 09:00
                    // today is returned, but data from 22:00 yesterday is not.
                    if(hour==8&& minutes>30 || hour>8){
                        if(lastUpdate>=dayStart && lastUpdate<nowTime){
                            status = 0;
                            result = weatherCache.get(currentCity).result;

                            Log.d(TAG,"get cache 8:30 before");
                        }

                    }else {
                        // Before that, data from yesterday is returned with status 16 and data
                        // from earlier today with status 0. Example: at 07:00, an entry from 22:00
                        // yesterday gives status 16. The two ranges do not overlap, so at most one
                        // applies.
                        if(lastUpdate>=dayStart - oneDay && lastUpdate<dayStart){
                            status = 16;
                            result = weatherCache.get(currentCity).result;
                            Log.d(TAG,"get yesterday data");
                        }
                        if (lastUpdate>=dayStart && lastUpdate<nowTime){
                            status = 0;
                            result = weatherCache.get(currentCity).result;
                            Log.d(TAG,"get today early data");
                        }
                    }

                }


            }

            // If no case above applied, the original status and result are passed on.
            delegate.onWeatherResult(status,result);

        }
    }


    /**
     * One city's weather result with the time it was stored.
     */
    private static class WeatherCacheEntry{
        public String city;
        public long cachedTime;
        public long cacheDuration;
        public LBSWeatherResult result;

        public WeatherCacheEntry(String city, long cachedTime, long cacheDuration, LBSWeatherResult result){
            this.city = city;
            this.cachedTime = cachedTime;
            this.cacheDuration = cacheDuration;
            this.result = result;
        }

        /**
         * Fresh while less than weatherCacheDuration has passed since cachedTime.
         */
        boolean isFresh(){
            return System.currentTimeMillis() < cachedTime + weatherCacheDuration;
        }
    }

}
