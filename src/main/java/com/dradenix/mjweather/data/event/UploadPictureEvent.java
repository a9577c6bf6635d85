/*
 * Declares no fields, so the event's type is its only content.
 */
package com.dradenix.mjweather.data.event;

public class UploadPictureEvent {

    public UploadPictureEvent() {
    }
}
