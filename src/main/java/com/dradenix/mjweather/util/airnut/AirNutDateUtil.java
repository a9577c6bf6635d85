/*
 * Holds one private static GregorianCalendar and no methods that use it.
 */
package com.dradenix.mjweather.util.airnut;

import java.util.GregorianCalendar;

public class AirNutDateUtil {
    private static final GregorianCalendar calendar = new GregorianCalendar();
}
