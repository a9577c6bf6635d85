/*
 * Holds one public, mutable reference to a FeedResBean and nothing else.
 */
package com.dradenix.mjweather.data.feed;

public class DetailNormalHeader {
	public FeedResBean feedResBean;
}
