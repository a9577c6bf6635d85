/*
 * Declares no fields, so its type is all an instance conveys.
 */
package com.dradenix.mjweather.data.event;

/**     * 异常天气的更新。     */
public class UnusualWeathersEvent {

    public UnusualWeathersEvent () {
	}
}
