/*
 * Wraps a single Coupon in one public field and holds nothing else.
 */
package com.dradenix.mjweather.data.weather;

public class CouponResult {

	public Coupon coupon;

}
