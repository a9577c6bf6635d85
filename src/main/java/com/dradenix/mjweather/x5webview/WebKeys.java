/*
 * Declares an empty public class with no fields or methods.
 */
package com.dradenix.mjweather.x5webview;

public class WebKeys {
}
