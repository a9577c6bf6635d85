/*
 * Callback that each receiver class implements to consume one event.
 */
package com.dradenix.mjweather.event;

/**
 * 事件接收者
 */
interface EventHandler {
    public void onEvent(EventEntity entity);
}
