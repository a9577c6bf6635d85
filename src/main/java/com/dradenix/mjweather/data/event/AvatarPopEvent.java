/*
 * Has no fields or declared constructor, only the implicit default one.
 */
package com.dradenix.mjweather.data.event;

public class AvatarPopEvent {
}
