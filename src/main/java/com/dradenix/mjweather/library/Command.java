/*
 * Holds only a private tag constant set to the class's simple name.
 */
package com.dradenix.mjweather.library;

public class Command {
    private final static String TAG = Command.class.getSimpleName();
}
