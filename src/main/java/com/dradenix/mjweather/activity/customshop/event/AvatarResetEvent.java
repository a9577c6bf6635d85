/*
 * Empty event object that carries no data, only its type.
 */
package com.dradenix.mjweather.activity.customshop.event;

public class AvatarResetEvent {
    public AvatarResetEvent()
    {
    }
}
