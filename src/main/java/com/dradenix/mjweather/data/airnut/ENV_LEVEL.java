/*
 * Enum of three constants, declared GOOD, POOR, WORST, so ordinals run 0 to 2.
 */
package com.dradenix.mjweather.data.airnut;

public enum ENV_LEVEL {
    GOOD,
    POOR,
    WORST
}
