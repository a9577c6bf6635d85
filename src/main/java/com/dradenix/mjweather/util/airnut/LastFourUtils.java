/*
 * Empty class with no fields or methods.
 */
package com.dradenix.mjweather.util.airnut;

public class LastFourUtils {
}
