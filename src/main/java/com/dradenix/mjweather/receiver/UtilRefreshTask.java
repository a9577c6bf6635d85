/*
 * Runnable that just calls Util.refresh() on whichever thread runs it.
 */
package com.dradenix.mjweather.receiver;

import com.dradenix.mjweather.util.Util;

class UtilRefreshTask implements Runnable {

	final MojiReceiver	receiver;

	UtilRefreshTask(final MojiReceiver mojiReceiver) {
		receiver = mojiReceiver;
	}

	@Override
	public void run() {
		Util.refresh();
	}
}
