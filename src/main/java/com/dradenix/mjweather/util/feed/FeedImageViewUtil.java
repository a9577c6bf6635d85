/*
 * Declares an empty public class with no fields or methods.
 */
package com.dradenix.mjweather.util.feed;

public class FeedImageViewUtil {
}
