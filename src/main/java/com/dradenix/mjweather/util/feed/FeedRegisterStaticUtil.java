/*
 * Holds one public feedToRegister flag, false at construction, with a plain setter.
 */
package com.dradenix.mjweather.util.feed;

public class FeedRegisterStaticUtil {

	public boolean feedToRegister = false;

	public FeedRegisterStaticUtil() {
	}

	public void setFeedToRegister(boolean feedToRegister) {
		this.feedToRegister = feedToRegister;
	}
	

}
