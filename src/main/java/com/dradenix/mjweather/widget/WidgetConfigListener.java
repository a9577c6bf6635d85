/*
 * Callback passed to preview and configured updates, reporting whether to save.
 */
package com.dradenix.mjweather.widget;

public interface WidgetConfigListener {

    void widgetConfigured(boolean save);

}
