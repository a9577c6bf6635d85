/*
 * Lets many listeners share one pressure sensor. The first instance creates the static
 * SensorManager and BerometerSensor and becomes the sensor's callback target, so every reading
 * goes through that instance. startListening registers the sensor and posts a one-shot entry to a
 * main-looper handler. Each reading arrives through notifyAllTask and is posted to the handler,
 * and handleMessage then gives it to every one-shot and serial listener and drops the one-shot
 * entries. After the first delivery, a check repeats every second and unregisters the sensor once
 * both listener collections are empty.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class BerometerManager implements Handler.Callback, BerometerSensor.ContinueNotifylisterner {

	/**
	 * Guards sensorIdle, so the sensor is registered once per cycle and unregistered once, and the
	 * one-time setup of the shared sensor manager and sensor.
	 */
	private static final Object lock = new Object();

	private static long lastTime = 0;
    private static final int MSG_QUEUE_EN = 0;
    private static final int MSG_QUEUE_CLEAR = 3;
    private static final int MSG_CONTINUE_NOTIFY = 2;
    private static final int MSG_QUEUE_SERAIAL_REMOVE = 1;
    private static final int MSG_QUEUE_RELEASE = 4;

    /**
     * ListenerEntry does not override equals, so each startListening call adds its own entry, even
     * when the same listener is passed twice.
     */
    private static CopyOnWriteArraySet<ListenerEntry> oneShotListeners = new CopyOnWriteArraySet<ListenerEntry>();
    /**
     * Serial entries are keyed by their seeds value, so a new entry with the same seeds replaces
     * the old one.
     */
    private static ConcurrentHashMap<Long,ListenerEntry> serialListeners = new ConcurrentHashMap<Long,ListenerEntry>();
	private static SensorManager sensorManager;
	/**
	 * Read only inside registerSensor, so a new delay mode takes effect at the next registration,
	 * not while the sensor is already registered.
	 */
	public static int delayMode = SensorManager.SENSOR_DELAY_NORMAL;

	private static BerometerSensor sensor;

	/**
	 * Posting every change to the main looper serializes list updates and deliveries, and they run
	 * in the order they were posted.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	private static boolean sensorIdle = true;
	/**
	 * Set when a clear-check loop is started and reset by unregisterSensor, so at most one loop is
	 * started per registration.
	 */
	private static boolean clearScheduled = false;

	private static final int MSG_DELAY_TIME = 1000;

	/**
	 * Only the first instance's context is used. Later instances reuse the existing sensor, and
	 * their own handler is not the one readings are posted to.
	 */
	public BerometerManager(Context context) {
		synchronized (lock) {
			if (sensor == null) {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				sensor = new BerometerSensor(sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), this);
			}
		}
	}

	public void stopSerialListenning(long seeds)
	{
	    // Removal is posted, not done inline, so a reading queued before this call still reaches
	    // the listener.
	    Message msg = handler.obtainMessage(MSG_QUEUE_SERAIAL_REMOVE);
        Bundle bundle = new Bundle();
        bundle.putLong("seeds",seeds);
        msg.setData(bundle);
        msg.sendToTarget();
	}
	
	public void setDelayMode(int delayMode) {
		BerometerManager.delayMode = delayMode;
	}
	
	/**
	 * Registering twice in a row is a no-op, because sensorIdle stays false until unregisterSensor
	 * runs.
	 */
	private void registerSensor() {
		synchronized (lock) {
			if (!sensorIdle) {
				return;
			}
			sensorIdle = false;
			sensorManager.registerListener(sensor,
					sensor.getSensor(),
					delayMode);
		}
	}

	private void unregisterSensor() {
		synchronized (lock) {
			if (sensorIdle) {
				return;
			}
			sensorIdle = true;
			sensorManager.unregisterListener(sensor);
			clearScheduled = false;
		}
	}

	/**
	 * Mode 1 marks a one-shot entry and mode 2 a serial one. One-shot entries keep the default
	 * seeds of -1.
	 */
	private class ListenerEntry implements Berometerlistener {
        Berometerlistener listener;
        private int mode=0;
        private long seeds=-1;
        ListenerEntry(Berometerlistener listener, int mode, long seeds) {
        	this.listener = listener;
        	this.mode = mode;
        	this.seeds = seeds;
        }

        public ListenerEntry(Berometerlistener listener,int oneshot)
        {
        	this(listener,oneshot,-1);
        }

        public long getSeeds()
        {
            return this.seeds;
        }

        public int getMode()
        {
            return this.mode;
        }

        @Override
        public void onResult(String result,int error) {
        	if (listener != null) {
                listener.onResult(result,error);
        	}
        }
    }

	public void startListening(Berometerlistener listener) {
        // A null listener fails immediately, before the sensor is registered.
        if (listener == null) {
           throw new NullPointerException("mBerometerlistener is null");
        }

        registerSensor();

        //加入到一次性监听列表中
        Message msg = handler.obtainMessage(MSG_QUEUE_EN,new ListenerEntry(listener,1));
        msg.sendToTarget();

        Log.d("BerometerManager","startListening");

	}
	@Override
	public boolean handleMessage(Message msg)
	{
	    boolean ret = false;
	    switch(msg.what)
	    {
	        case MSG_QUEUE_EN:
	               ListenerEntry entry = (ListenerEntry)msg.obj;
                   Log.d("BerometerManager","MSG_QUEUE_EN "+entry.getMode());
                   // mode 1: one-shot, mode 2: serial
                   if(entry.getMode() == 1)
                   {
                        oneShotListeners.add(entry);
                        Log.d("BerometerManager","MSG_QUEUE_EN ONESHOT");
                   }
                   else if(entry.getMode() == 2)
                   {
                        serialListeners.put(entry.getSeeds(), entry);

                        Log.d("BerometerManager","MSG_QUEUE_EN SERAIAL+ seeds is "+entry.getSeeds());
                   }
                   ret  = true;
	               break;
            case MSG_CONTINUE_NOTIFY:
                String result = msg.getData().getString("result");

                try
                {
                    // A result that parses as a float is delivered with error 0. Anything else
                    // is delivered with error 1.
                    Float.parseFloat(result);
                    notifyListeners(result,0);
                }
                catch(Exception e)
                {
                    notifyListeners(result,1);
                }
                ret = true;
                break;
            case MSG_QUEUE_SERAIAL_REMOVE:

                long seeds  =   msg.getData().getLong("seeds");
                if (serialListeners.containsKey(seeds)){
                    serialListeners.remove(seeds);

                }

                ret = true;
                break;

            case MSG_QUEUE_CLEAR:
            	// While any listener remains, the check posts itself again after MSG_DELAY_TIME
            	// (1000 ms). As a result, a serial listener keeps the sensor registered until it
            	// is removed.
            	if (serialListeners.isEmpty() && oneShotListeners.isEmpty()) {
            		unregisterSensor();
            		Log.d("BerometerManager","MSG_QUEUE_CLEAR");
            	} else {
            		msg = handler.obtainMessage(MSG_QUEUE_CLEAR);
            		handler.sendMessageDelayed(msg, MSG_DELAY_TIME);
            	}
            	ret = true;
            	break;

            case MSG_QUEUE_RELEASE:
            	// Drops every pending message, including the clear-check loop, before clearing
            	// both collections and unregistering.
            	handler.removeCallbacksAndMessages(null);
            	oneShotListeners.clear();
                serialListeners.clear();
                unregisterSensor();
            	ret = true;
            	break;
	    }

	    return ret;
	}

	/**
	 * One-shot entries receive this one reading and are then cleared, while serial entries stay
	 * for later readings. The first delivery after registration starts the clear-check loop.
	 */
	private void notifyListeners(String result,int error){
        Log.d("BerometerManager", "HandleNotify "+result);

        for(ListenerEntry entry:oneShotListeners)
        {
        	entry.onResult(result,error);
        	Log.d("BerometerManager", "HandleNotify do notify1"+result);
        }


        for(Map.Entry<Long,ListenerEntry> entry:serialListeners.entrySet())
        {
        	entry.getValue().onResult(result,error);
        	Log.d("BerometerManager", "HandleNotify do notify2"+result);
        }

        oneShotListeners.clear();
        if (!clearScheduled) {
        	handler.obtainMessage(MSG_QUEUE_CLEAR).sendToTarget();
        	clearScheduled = true;
        }
    }

	@Override
	public void notifyAllTask(String result){
	    Message msg = handler.obtainMessage(MSG_CONTINUE_NOTIFY);
        Bundle bundle = new Bundle();
        bundle.putString("result",result);
        msg.setData(bundle);
        msg.sendToTarget();

        Log.d("BerometerManager", "notifyAllTask+result"+result);
    }
}
