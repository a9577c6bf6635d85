/*
 * Declares a public class with an empty body: no fields and no methods.
 */
package com.dradenix.mjweather.data.alipay;

public class AliPayOrder {
}
