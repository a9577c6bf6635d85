/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradenix.mjweather.activity.feed.adapter;

class AdapterPlaceholder {
}
