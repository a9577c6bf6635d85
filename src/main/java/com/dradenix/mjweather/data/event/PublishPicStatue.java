/*
 * Wraps one int state, readable through getmState and never changed after construction.
 */
package com.dradenix.mjweather.data.event;

public class PublishPicStatue {

	public PublishPicStatue(int state) {
		mState = state;
	}

	private int mState;

	public int getmState() {
		return mState;
	}

}
