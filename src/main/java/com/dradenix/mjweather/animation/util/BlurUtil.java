/*
 * Holds only a log tag taken from the class's simple name.
 */
package com.dradenix.mjweather.animation.util;

public class BlurUtil {
  
  private static final String logTag = BlurUtil.class.getSimpleName();

}
