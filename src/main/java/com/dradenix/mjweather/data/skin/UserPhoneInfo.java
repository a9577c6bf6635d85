/*
 * Declares a public class that has no fields or methods.
 */
package com.dradenix.mjweather.data.skin;

public class UserPhoneInfo {
}
