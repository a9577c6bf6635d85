/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradenix.mjweather.widget.imagewidget;

class ImageWidgetEnumMap {
}
