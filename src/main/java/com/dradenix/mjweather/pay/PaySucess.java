/*
 * Callback AliPayHandler gives the result status, goods id and order id.
 */
package com.dradenix.mjweather.pay;

public interface PaySucess {

	public void onPayResult(String status, String goodsId, int orderId);
}
