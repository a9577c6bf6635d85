/*
 * Carries which kind of account change happened, as one Classify value fixed at construction and
 * never reassigned.
 */
package com.dradenix.mjweather.data.event;

public class AccountEvent {

	public enum Classify {
		BINDPHONE, MODIFYPHONE, MODIFYPASS, MODIFYNICK, SKINBINDPHONE, SKINRECHARGE,MODIFYEMAIL
	};

	private final Classify mClassify;

	public Classify getmClassify() {
		return mClassify;
	}

	public AccountEvent(Classify classify) {
		mClassify = classify;
	}
}
