/*
 * Carries an int c, default 0, and a string p that starts null.
 */
package com.dradenix.mjweather.data.airnut;

public class ReturnCode {
    public int c;
    public String p = null;
}
