/*
 * Receives pressure sensor events, turns each reading into text with two decimals and passes it to
 * its ContinueNotifylisterner, which BerometerManager implements to queue delivery to its
 * listeners.
 */
package com.tencent.tws.api;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class BerometerSensor implements SensorEventListener {
	
	private Sensor sensor;
	private int accuracyState;
	private long lastEventTime;
	private ContinueNotifylisterner listener;

	public BerometerSensor(Sensor sensor, ContinueNotifylisterner listener) {
		this.sensor = sensor;
		this.listener = listener;
	}

	public Sensor getSensor() {
		return this.sensor;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int n = event.values.length;
		long now = System.currentTimeMillis();
		
		Log.d("BerometerManager","onSensorChanged timeInterval is "+(now - lastEventTime));
		lastEventTime = now;
		
		String result;
		synchronized (this) {
			// A one-value event carries the pressure reading, rounded to two decimals.
			if (n == 1) {
				// For example, 1013.254 becomes "1013.25". String.format uses the default locale,
				// so the decimal separator follows it.
				result = String.format("%.2f", event.values[0]);
			} else if (n == 2) {
				result = String.format("%.2f", event.values[0], event.values[1]);
			} else {
				result = String.format("%.2f", event.values[0], event.values[1],
						event.values[2]);
			}
		}
		
		// With no listener the formatted reading is discarded.
		if (listener != null) {
			listener.notifyAllTask(result);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		accuracyState = 2;
	}
	
	/**
	 * Implemented by BerometerManager, which takes each formatted reading and posts it for
	 * delivery.
	 */
	public interface ContinueNotifylisterner {
		void notifyAllTask(String result);
	}
}
