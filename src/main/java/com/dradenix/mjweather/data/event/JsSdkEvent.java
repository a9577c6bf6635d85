/*
 * Wraps a Boolean login flag; the no-argument constructor leaves it null for getReturn.
 */
package com.dradenix.mjweather.data.event;

public class JsSdkEvent {

	private Boolean isLogin;

	public JsSdkEvent() {
	}

	public JsSdkEvent(Boolean login) {
		isLogin = login;
	}

	public Boolean getReturn() {
		return isLogin;
	}
}
