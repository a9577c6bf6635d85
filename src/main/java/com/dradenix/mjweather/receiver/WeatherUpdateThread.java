/*
 * Thread whose run just calls WeatherUpdateService.requestUpdate() off the caller's thread.
 */
package com.dradenix.mjweather.receiver;

import com.dradenix.mjweather.service.WeatherUpdateService;

class WeatherUpdateThread extends Thread {

	final MojiReceiver	receiver;

	WeatherUpdateThread(final MojiReceiver mojiReceiver) {
		receiver = mojiReceiver;
	}

	@Override
	public void run() {
		WeatherUpdateService.requestUpdate();
	}
}
