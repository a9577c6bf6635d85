/*
 * Declares a package-private class with no fields, methods or declared constructors.
 */
package com.dradenix.mjweather.widget.imagewidget;

class ImageWidgetSwitchMap4 {

}
