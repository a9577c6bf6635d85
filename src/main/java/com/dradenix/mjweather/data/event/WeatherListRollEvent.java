/*
 * Declares no fields; an instance carries nothing beyond its type.
 */
package com.dradenix.mjweather.data.event;

/**
 * 发送需要将上方天气list滚动回到正中的通知
 */
public class WeatherListRollEvent {
    public WeatherListRollEvent() {
    }
}
