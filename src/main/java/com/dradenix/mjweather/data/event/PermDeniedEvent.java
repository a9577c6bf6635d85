/*
 * Declares no fields, so the event's type alone carries its meaning.
 */
package com.dradenix.mjweather.data.event;

/**
 * 权限被拒绝后，发出此event
 */
public class PermDeniedEvent {
    public PermDeniedEvent() {
    }
}
