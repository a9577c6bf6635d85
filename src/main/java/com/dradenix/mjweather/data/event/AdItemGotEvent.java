package com.dradenix.mjweather.data.event;

/**
 * 广告item刷新通知
 */
public class AdItemGotEvent {
}
