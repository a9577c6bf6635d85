/*
 * Receives a reading as text, with error 0 when the text parses as a float and 1 otherwise.
 */
package com.tencent.tws.api;

public interface Berometerlistener {
	void onResult(String result,int error);
}
