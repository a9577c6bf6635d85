/*
 * Declares an empty class with no fields, methods or constructor of its own.
 */
package com.dradenix.mjweather.data.feed;

public class DetailConstellHeader {
}
