/*
 * Runnable that, when run, calls start() on the ticker's owner only if the flag given at
 * construction was true.
 */
package com.dradenix.mjweather.view.shorttime;

class ConditionalStartTask implements Runnable {
	final ShortTimeTicker ticker;
	final boolean shouldStart;


	ConditionalStartTask(ShortTimeTicker shortTimeTicker, boolean start) {
		this.ticker = shortTimeTicker;
		this.shouldStart=start;
	}


	public void run() {
		if (this.shouldStart)
			this.ticker.owner.start();
	}
}
