/*
 * Enum of three constants IN, OUT and BOTH, with ordinals 0 to 2.
 */
package com.dradenix.mjweather.data.airnut;

public enum FIRST_STATUS {
    IN,
    OUT,
    BOTH;
}
