/*
 * Empty event type with no fields, so an instance carries no payload.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler.event;

public class VoiceDeleteEvent {
}
