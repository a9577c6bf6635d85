package com.dradenix.mjweather.x5webview.event;

/**
 * Posted on EventBus once the page's share content has been read, so the browser can share it.
 */
public class WebShareEvent {
}
