/*
 * Declares no fields or methods; an empty class in this package.
 */
package com.dradenix.mjweather.data.ad;

public class TencentCode {

}
