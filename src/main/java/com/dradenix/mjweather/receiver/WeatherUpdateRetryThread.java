package com.dradenix.mjweather.receiver;

import com.dradenix.mjweather.service.WeatherUpdateService;

/**
 * Requests a weather update from WeatherUpdateService on its own thread.
 */
class WeatherUpdateRetryThread extends Thread {

	final MojiReceiver	receiver;

	WeatherUpdateRetryThread(final MojiReceiver mojiReceiver) {
		receiver = mojiReceiver;
	}

	@Override
	public void run() {
		WeatherUpdateService.requestUpdate();
	}
}
