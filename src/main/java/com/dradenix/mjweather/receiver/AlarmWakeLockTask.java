/*
 * Runnable that releases the shared CPU wake lock held by AlarmAlertWakeLock on whichever thread
 * runs it.
 */
package com.dradenix.mjweather.receiver;

import com.dradenix.mjweather.util.alarm.AlarmAlertWakeLock;

class AlarmWakeLockTask implements Runnable {

	final AlarmReceiver	receiver;

	AlarmWakeLockTask(final AlarmReceiver alarmReceiver) {
		receiver = alarmReceiver;
	}

	@Override
	public void run() {
		AlarmAlertWakeLock.releaseCpuWakeLock();
	}
}
