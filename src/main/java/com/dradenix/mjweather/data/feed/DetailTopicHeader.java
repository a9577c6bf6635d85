/*
 * Wraps a single public FeedResBean field, with no methods or defaults.
 */
package com.dradenix.mjweather.data.feed;

public class DetailTopicHeader {
	 public FeedResBean feedResBean;
}
