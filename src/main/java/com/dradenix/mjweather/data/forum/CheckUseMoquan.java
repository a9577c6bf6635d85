/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dradenix.mjweather.data.forum;

public class CheckUseMoquan
{
}
