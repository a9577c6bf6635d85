/*
 * Builds a URL by swapping placeholder text in a template string for concrete values.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.util.log.MojiLog;

public class UrlBuilder {
	private StringBuilder builder;
	private final boolean encoded;

	private int queryIndex;

	public UrlBuilder(String url) {
		encoded = false;
		builder = new StringBuilder(url);
		queryIndex = builder.indexOf("?");
	}

	/**
	 * Replaces the first occurrence of paramName itself, not a value after it: for "q?city={id}",
	 * replaceParam("{id}", 5) gives "q?city=5". A name that is not found is logged and leaves the
	 * URL unchanged.
	 */
	public UrlBuilder replaceParam(String paramName, String paramValue) {
		int start = builder.indexOf(paramName);
		if (-1 != start) {
			int length = paramName.length();
			int end = start + length;
			builder.replace(start, end, paramValue);
		} else {
			MojiLog.debug("UrlBuilder", "can't find " + paramName + " in: " + builder.toString());
		}
		return this;
	}

	public UrlBuilder replaceParam(String paramName, int paramValue) {
		return replaceParam(paramName, String.valueOf(paramValue));
	}

	public String build() {
		return builder.toString();
	}
}
