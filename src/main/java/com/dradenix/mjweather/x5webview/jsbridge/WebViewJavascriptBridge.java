/*
 * Declares a single send operation that takes a string payload.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

public interface WebViewJavascriptBridge {

	public void send(String data);
}
