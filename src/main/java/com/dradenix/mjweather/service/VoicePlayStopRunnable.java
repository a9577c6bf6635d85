/*
 * When the alarm service's dialogManager is non-null, dismisses the dialog, restores and then
 * releases the keyguard, stops the service and logs it. With a null dialogManager, run does
 * nothing and the service keeps running.
 */
package com.dradenix.mjweather.service;

import com.dradenix.mjweather.util.log.UserLog;

/**
 * 关闭整个播放时间的线程任务
 */
class VoicePlayStopRunnable implements Runnable {
	final VoicePlayAlarmService service;

	VoicePlayStopRunnable(VoicePlayAlarmService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.dialogManager != null) {
			service.dialogManager.dismiss();
            service.keyguardMgr.restore();
            service.keyguardMgr.release();
			service.stopSelf();
			UserLog.debug("VoicePlayAlarmService",
			        "VoicePlayAlarmService stop");
		}
	}
}
