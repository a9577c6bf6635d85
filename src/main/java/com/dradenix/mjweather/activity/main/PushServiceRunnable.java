/*
 * Starts or stops the push service to match the push setting in Gl, always passing the application
 * context rather than the activity.
 */
package com.dradenix.mjweather.activity.main;

import com.igexin.sdk.PushManager;
import com.dradenix.mjweather.Gl;

class PushServiceRunnable implements Runnable{
	final MainActivity activity;
	PushServiceRunnable(MainActivity a){
		activity = a;
	}
	public void run() {
		PushManager instance = PushManager.getInstance();
		if (Gl.getPushEnable()) {
			instance.initialize(activity.getApplicationContext());
			// The silent time is set on each enable, right after initialisation.
			instance.setSilentTime(activity.getApplicationContext(), 23, 7);
		} else {
			instance.stopService(activity.getApplicationContext());
		}		
	}
	
}
