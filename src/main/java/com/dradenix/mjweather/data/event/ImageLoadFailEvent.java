/*
 * Has no fields, so receivers learn nothing beyond the event's type.
 */
package com.dradenix.mjweather.data.event;

/**
 * 图片加载失败event
 */
public class ImageLoadFailEvent {
    public ImageLoadFailEvent() {
    }
}
