/*
 * Gives apps weather and location from a separate watch-side service and a local content provider.
 * Weather can be read straight from the provider's cached row, which is checked against the clock
 * and parsed from JSON. Location and city-weather requests are instead posted to a main-looper
 * handler, which binds the remote service, stores each listener under a sequence id in static maps
 * and sends a request package. Replies arrive on binder callbacks, are reposted to the same
 * handler and matched back to their listener by request id. The listener maps, the pending queue
 * and the id counter are static, so every instance shares them.
 */
package com.tencent.tws.api;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that handleMessage, and failRequest called from it, is the only
 * place the listener maps are read and written.
 */
public class LocationAndWeatherManager implements Handler.Callback
{
    private static final String TAG = LocationAndWeatherManager.class.toString();
    /**
     * Provider holding the cached weather row that readCachedWeather reads.
     */
    private static final Uri WEATHER_URI = Uri.parse("content://com.tencent.tws.provider.weather/" + "weather");
    /**
     * readCachedWeather looks these columns up by name through their index in this array, so the
     * order here matters only for those index references.
     */
    private static final String[] WEATHER_COLUMNS = new String[]{"city", "storeTime", "weatherinfo"};

    /**
     * Next request id. It is post-incremented when a listener is stored, so the id in the package
     * equals the map key, and the code just after uses requestSeq - 1 for that same id.
     */
    private static long requestSeq = 0l;
    /**
     * Requests held while apiAvailable is false. They are dispatched on LBS_SERVICE_START or once
     * bind retries run out, and dropped by LBS_CANCEL_REQUEST.
     */
    private static BlockingQueue<LBSRequestPackage> pendingRequests = new LinkedBlockingQueue<LBSRequestPackage>();
    /**
     * Listeners waiting for a reply, keyed by request id. An entry is removed before its listener
     * is called, so each listener hears at most one result from the handler.
     */
    private static Map<Long, LbsLocationListener> locationListeners = new HashMap<Long, LbsLocationListener>();
    private static Map<Long, LbsWeatherListener> weatherListeners = new HashMap<Long, LbsWeatherListener>();

    /* 2小时对应的毫秒数 */
    private static long cacheValidityMillis = 7200 * 1000;

    public interface LbsLocationListener
    {
        void onLocationResult(int resultCode, LBSLocationResult result);
    }

    public interface LbsWeatherListener
    {
        void onWeatherResult(int resultCode, LBSWeatherResult result);
    }

    private ContentResolver resolver;
    LbsRequest lbsRequest;
    /**
     * True once bindService succeeded; ensureBound checks it and the cancel path resets it.
     */
    boolean bound;

    /**
     * Bound to the main looper, so handleMessage and every listener call made from it run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    private Context context;

    private ServiceConnection serviceConnection;
    /**
     * When false, dispatchRequest fails a request with code 5 instead of calling the remote
     * service.
     */
    boolean remoteReady;
    ContentObserver weatherObserver;
    /**
     * When false, new requests are put in pendingRequests rather than sent.
     */
    boolean apiAvailable;
    /**
     * Requests are refused with code 5 while this is false. The cancel path sets it true, and
     * running out of bind retries sets it false.
     */
    boolean active;
    WeatherRequestCallBack weatherCallBack;
    LocationRequestCallBack locationCallBack;
    private WeatherChangeListener weatherChangeListener;

    public LocationAndWeatherManager(Context context)
    {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Binds only if not yet bound. A failed bind bumps retryCount and, while it is at most 10,
     * posts LBS_RETRY_BIND so handleMessage keeps trying. Returns true only if already bound or
     * this bind worked; the request handlers go on regardless and queue or fail the request based
     * on apiAvailable and remoteReady.
     */
    private boolean ensureBound()
    {
    	if(!bound)
    	{
    		boolean _bound = bindLbsService();
    		if(!_bound)
    		{
    			//没绑定到，重试
    			this.retryCount++;
    			if(this.retryCount <= 10)
    			{
    				handler.sendEmptyMessage(LBS_RETRY_BIND);
    			}
    			return false;
    		}
    		else
    		{
    			this.bound = true;
    			this.retryCount = 0;
    		}
    	}
    	return true;
    }
    /**
     * Consecutive failed bind attempts. ensureBound and the LBS_RETRY_BIND case share it, and a
     * successful bind resets it to 0.
     */
    int retryCount;
    private boolean bindLbsService()
    {
    	Intent i = new Intent();
    	//设置action
    	i.setAction("com.tws.commonservice.LBSGloableManagerService");
    	//设置包名
    	i.setPackage("com.tencent.tws.watchside");
    	// BIND_AUTO_CREATE starts the service if needed. A false return means the system could not
    	// bind, which ensureBound treats as a case to retry.
    	return context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    private void unbindLbsService()
    {
    	Intent i = new Intent();
    	//设置action
    	i.setAction("com.tws.commonservice.LBSGloableManagerService");
    	// Unbinds the same connection object given to bindService. It is only called from the
    	// cancel path, and only when bound is true.
    	context.unbindService(serviceConnection);
    }


    public static interface WeatherChangeListener
    {
    }

    private static final int LBS_RETRY_BIND = 0x09;
    private static final int LBSLOCATION_REQUEST_WEATHER_BY_CITY_NAME_ACTION = 0x01;
    private static final int LBSLOCATION_WEATHER_BY_CITENAME_RECEIVE_ACTION = 0x02;
    private static final int LBSLOCATION_REQUEST_LOCATION_ACTION = 0x04;
    private static final int LBSLOCATION_LOCATION_RECEIVE_ACTINO = 0x05;

    private static final int LBS_SERVICE_START = 0x07;
    private static final int LBS_CANCEL_REQUEST = 0x0A;

    private static final int LBSLOCATION_REQUEST_TIME_OUT = 0x08;
    private static final int LBSLOCATION_WEATHER_TIME_OUT = 0x03;
    private static final int LBSLOCATION_RESET_MIND = 0x06;


    public void registerLocalWeatherChangerListener(WeatherChangeListener listener)
    {
        // Passing true also watches URIs below WEATHER_URI.
        resolver.registerContentObserver(WEATHER_URI,true,weatherObserver);
        weatherChangeListener = listener;

    }
    /**
     * 从本地读取数据，并回调接口
     * @param listener
     */
    public void getWeatherInfo(LbsWeatherListener listener)
    {
        if(!isApiSupported())
        {
            // Code 4 is reported when queryApiVersion gives a tws_lbs_api version below 1.
            listener.onWeatherResult(4, null);
            return;
        }

        if(null != listener)
        {
            // Runs the provider query synchronously on the caller's thread, unlike location
            // requests, which go through the handler.
            LBSWeatherResult result = readCachedWeather();
            listener.onWeatherResult(result.resultCode, result);
        }
    }
    /**
     * 获取定位数据 回调 listener
     * @param listener
     */
    public void getLoactionInfo(LbsLocationListener listener)
    {
        if(!isApiSupported())
        {
            listener.onLocationResult(4, null);
            return;
        }

        // The listener rides in msg.obj. Binding, queueing and sending happen later in the
        // LBSLOCATION_REQUEST_LOCATION_ACTION case on the main looper.
        Message msg = handler.obtainMessage(LBSLOCATION_REQUEST_LOCATION_ACTION, listener);
        msg.sendToTarget();
    }

    private boolean isApiSupported()
    {
        boolean supported = ApiVersionManager.queryApiVersion("tws_lbs_api", context) >= 1 ? true : false;

        return supported;
    }

    /**
     * Binder stub that the remote service calls with weather replies. It runs on a binder thread,
     * so it only reposts non-null results to the main-looper handler. The resultCode argument is
     * not forwarded; the listener gets the result's own resultCode.
     */
    public class WeatherRequestCallBack extends IWeatherRequestCallBack.Stub{

        @Override
        public void onWeatherResult(int resultCode, LBSWeatherResult result) throws RemoteException {
            if(null != result){
                handler.obtainMessage(LBSLOCATION_WEATHER_BY_CITENAME_RECEIVE_ACTION,
                        result).sendToTarget();
                Log.d(TAG,"app receive weather by cityname result");
            }
        }

    }

    /**
     * Same relay as WeatherRequestCallBack, for location replies.
     */
    public class LocationRequestCallBack extends ILocationRequestCallBack.Stub{

        @Override
        public void onLocationResult(int resultCode,LBSLocationResult result)
                throws RemoteException {
            if(null != result){
                handler.obtainMessage(LBSLOCATION_LOCATION_RECEIVE_ACTINO,
                        result).sendToTarget();
            }
        }
    }

    /**
     * Reads the first provider row and turns it into a result. It gives code 5 for no row or stale
     * or unparsable data, 16 for data stored before today's start, and 0 otherwise. The second
     * constructor argument is -1 on every path.
     */
    private LBSWeatherResult readCachedWeather()
    {
        long lastReadTime = -1l;
        Cursor cursor = resolver.query(WEATHER_URI, WEATHER_COLUMNS, null, null, null);
        // Placeholder values. If the cursor is null or empty, the city stays "city" and the first
        // check below returns code 5.
        String mCityname = "city";
        String infoTimestamp = "-1";
        String mWeatherInfo = "";
        Log.d(TAG, "enter fetchWeatherInfo");
        if (null != cursor)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    Log.d(TAG, "enter cursor");
                    mCityname = cursor.getString(cursor.getColumnIndex(WEATHER_COLUMNS[0]));
                    infoTimestamp = cursor.getString(cursor.getColumnIndex(WEATHER_COLUMNS[1]));
                    mWeatherInfo = cursor.getString(cursor.getColumnIndex(WEATHER_COLUMNS[2]));
                    Log.d(TAG, "exit cursor +" + mCityname + "cursor count " + cursor.getCount());
                }
            }
            finally
            {
                // Closed in finally so the cursor is released even if a column lookup throws.
                cursor.close();
            }
        }

        // 剔除错误的缓存数据
        if(mCityname.equals("city"))
        {
            Log.d(TAG,"error1 city");
            return new LBSWeatherResult(null, lastReadTime, 5);
        }
        long curTime = System.currentTimeMillis();
        Long infoTime = Long.parseLong(infoTimestamp);
        long todayTimeMills = getTodayStartMillis();
        // Rejects data stored before today's start once the clock is past 08:30, which is 8 h plus
        // 30 min after that start. Example: at 09:00, a row stored at 20:00 yesterday gives code
        // 5; at 07:00 the same row passes here and later gets code 16.
        if(curTime > 8*60*60*1000+todayTimeMills+30*60*1000&&(infoTime < todayTimeMills)){
            Log.d(TAG,"error2");
            return new LBSWeatherResult(null, lastReadTime, 5);
        }
        // Rejects data that is both more than cacheValidityMillis old and stored before the start
        // of yesterday. A row stored at 23:00 two days ago fails here at any hour.
        if(cacheValidityMillis+infoTime<curTime&&infoTime < todayTimeMills-24*60*60*1000){
            Log.d(TAG,"error3");
            return new LBSWeatherResult(null, lastReadTime, 5);
        }

        WeatherInfo[] infos = null;
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(mWeatherInfo);
            // The JSON holds a TotalNumber count and entries keyed "0", "1", ... up to count-1,
            // each a JSON string parsed by WeatherInfo.parseJson. A missing key or bad JSON lands
            // in the catch and gives code 5.
            int totalNumber = obj.getInt("TotalNumber");
            infos = new WeatherInfo[totalNumber];
            for (Integer i = 0; i < totalNumber; i++)
            {
                String cwStr = obj.getString(i.toString());
                infos[i] = WeatherInfo.parseJson(cwStr).info;
                Log.d(TAG, "local read contentprovider result +" + infos[i].toString());
            }

        }
        catch (JSONException e)
        {

            e.printStackTrace();
            Log.d(TAG,"error4");
            return new LBSWeatherResult(null, lastReadTime, 5);
        }


        // Code 16 marks data that passed the checks above but was stored before today's start,
        // which given the 08:30 check can only happen before 08:30.
        if( todayTimeMills>infoTime){
            return new LBSWeatherResult(infos, lastReadTime, 16);
        }

        return new LBSWeatherResult(infos, lastReadTime, 0);

    }
    /**
     * Subtracts the local hour, minute and second from now. Milliseconds are kept, so the result
     * is local midnight plus the current 0–999 ms. Example: at 14:05:30.250 it subtracts
     * 50,400,000 + 300,000 + 30,000 = 50,730,000 ms, leaving 00:00:00.250.
     */
    private long getTodayStartMillis(){
        long currentTimeMills = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMills);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        long cuTodayTimeMiils = currentTimeMills - hour*60*60*1000-
                minute*60*1000 -
                second*1000;
        return cuTodayTimeMiils;
    }


    /**
     * Reports code 5 to the waiting listener and removes it. requestType picks the map: 1 for
     * weather, 2 for location. Ids with no listener are ignored.
     */
    private void failRequest(LBSRequestPackage request)
    {
        if(2 == request.requestType && locationListeners.containsKey(request.requestId))
        {
            LbsLocationListener listener = locationListeners.get(request.requestId);
            listener.onLocationResult(5, null);
            locationListeners.remove(request.requestId);

        }

        if(1 == request.requestType && weatherListeners.containsKey(request.requestId))
        {
            LbsWeatherListener listener = weatherListeners.get(request.requestId);
            listener.onWeatherResult(5, null);
            weatherListeners.remove(request.requestId);

        }
    }


    /**
     * Fails the request at once when the remote side is not ready. Otherwise it sends the package
     * over binder, and a RemoteException also fails it. Replies come back through the callback
     * stubs.
     */
    private void dispatchRequest(LBSRequestPackage request)
    {
        if(!this.remoteReady)
        {
            failRequest(request);

            return;
        }

        try
        {
            lbsRequest.sendWeatherRequest(request);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            failRequest(request);
        }

    }

    @Override
    public boolean handleMessage(Message msg)
    {
        boolean handled = true;

        switch(msg.what)
        {
            // Binds again after a failure. The count continues from ensureBound, so up to ten
            // retries are posted in total before giving up.
            case LBS_RETRY_BIND:
            {
            	bound = bindLbsService();
            	if(bound)
            	{
            		this.retryCount = 0;
            		return true;
            	}
            	this.retryCount++;
            	if(this.retryCount <= 10)
            	{
            		handler.sendEmptyMessage(LBS_RETRY_BIND);
            		return true;
            	}
            	// Out of retries: new requests are refused, and each queued request goes through
            	// dispatchRequest, which fails it with code 5 unless remoteReady is true.
            	this.active = false;
            	for (LBSRequestPackage request : pendingRequests)
                {
                    // 如果有挂起的请求现在进行处理
                    dispatchRequest(request);
                }
            }
            break;
            case LBS_SERVICE_START:
            {
                // Sends each queued request through dispatchRequest.
                for (LBSRequestPackage request : pendingRequests)
                {
                    // 如果有挂起的请求现在进行处理
                    dispatchRequest(request);
                }
            }
                break;
            // Drops all queued requests and waiting listeners without calling them, removes every
            // pending message including bind retries, asks the remote side for cached weather and
            // location through the callback stubs, unbinds, and re-enables requests.
            case LBS_CANCEL_REQUEST:
            {
                pendingRequests.clear();
                LocationAndWeatherManager.locationListeners.clear();
                LocationAndWeatherManager.weatherListeners.clear();
                // Removes only messages already queued. Replies arriving later find no listener
                // and are ignored by the receive cases.
                handler.removeCallbacksAndMessages(null);
                if (null != LocationAndWeatherManager.this.lbsRequest)
                {
                    try
                    {
                    	
                        LocationAndWeatherManager.this.lbsRequest.requestWeatherAndLocationCached(context.getPackageName(), weatherCallBack, locationCallBack);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                if(this.bound)
                {
                	this.unbindLbsService();
                }
                this.bound = false;
                active = true;
            }
            break;


            // 根据城市名获取天气信息
            case LBSLOCATION_REQUEST_WEATHER_BY_CITY_NAME_ACTION:
            {
                LbsWeatherListener listener = (LbsWeatherListener) msg.obj;
                if (!active)
                {

                    listener.onWeatherResult(5, null);
                    break;
                }
                
                this.ensureBound();

                Bundle data = msg.getData();
                // The city name must be in the message's Bundle under "cityName"; msg.obj holds
                // the listener.
                String cityname = data.getString("cityName");

                // Type 1 marks a weather request, which failRequest uses to find the weather
                // listener.
                LBSRequestPackage p = new LBSRequestPackage(requestSeq, context.getPackageName(), 1, cityname);
                weatherListeners.put(requestSeq++, listener);
                if(!apiAvailable)
                {
                    pendingRequests.add(p);
                }
                else
                {

                    if(!remoteReady)
                    {
                        // requestSeq - 1 is the id stored just above.
                        weatherListeners.remove(requestSeq - 1);
                        listener.onWeatherResult(5, null);
                        break;
                    }
                    dispatchRequest(p);
                }
            }
            break;

            case LBSLOCATION_WEATHER_BY_CITENAME_RECEIVE_ACTION: {
                LBSWeatherResult result = (LBSWeatherResult) msg.obj;
                if (result == null)
                    break;
                Log.d(TAG, "app receive weather by cityname result 1");
                // Ids without a listener, such as ones already failed or cleared by cancel, are
                // ignored.
                if (weatherListeners.containsKey(result.requestId)) {
                    Log.d(TAG, "app receive weather by cityname result 2");
                    LbsWeatherListener listener = weatherListeners.get(result.requestId);
                    weatherListeners.remove(result.requestId);
                    listener.onWeatherResult(result.resultCode, result);
                }
                break;

            }

            // 获取定位信息
            case LBSLOCATION_REQUEST_LOCATION_ACTION:
            {
                LbsLocationListener listener = (LbsLocationListener) msg.obj;
                if (!active)
                {

                    listener.onLocationResult(5, null);
                    break;
                }
                
                this.ensureBound();
                
                // Type 2 marks a location request; the city field is left empty.
                LBSRequestPackage p = new LBSRequestPackage(requestSeq, context.getPackageName(), 2, "");
                locationListeners.put(requestSeq++, listener);

                if(!apiAvailable)
                {
                    pendingRequests.add(p);
                }
                else
                {
                    if(!remoteReady)
                    {
                        locationListeners.remove(requestSeq - 1);
                        listener.onLocationResult(5, null);
                        break;
                    }
                    dispatchRequest(p);
                }
            }
            break;

            case LBSLOCATION_LOCATION_RECEIVE_ACTINO:
            {
                LBSLocationResult result = (LBSLocationResult) msg.obj;
                if (result == null)
                    break;

                    if (locationListeners.containsKey(result.requestId))
                    {
                        LbsLocationListener listener = locationListeners.get(result.requestId);
                        locationListeners.remove(result.requestId);
                        listener.onLocationResult(result.resultCode, result);
                    }

            }

            break;

            // These codes are consumed with no action and still report as handled.
            case LBSLOCATION_WEATHER_TIME_OUT:
            case LBSLOCATION_RESET_MIND:
            case LBSLOCATION_REQUEST_TIME_OUT:
            {


            }

            break;
            default:
                // Returning false lets the Handler fall back to its own handleMessage for unknown
                // codes.
                handled = false;
                break;
        }

        return handled;
    }
}
