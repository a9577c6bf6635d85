/*
 * Holds a domain string plus three public string fields, TW, HK and CN, with no behavior.
 */
package com.dradenix.mjweather.data.voice;

public class VoiceFileAddress {
	public String domain;
	public String TW;
	public String HK;
	public String CN;
}
