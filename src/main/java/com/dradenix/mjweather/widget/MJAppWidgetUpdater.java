package com.dradenix.mjweather.widget;

/**
 * Empty interface; it declares no methods.
 */
public interface MJAppWidgetUpdater {
}
