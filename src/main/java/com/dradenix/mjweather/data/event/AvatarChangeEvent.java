/*
 * Declares no fields, so the object's type is the only information it carries.
 */
package com.dradenix.mjweather.data.event;

public class AvatarChangeEvent {

    public AvatarChangeEvent() {
    }
}
