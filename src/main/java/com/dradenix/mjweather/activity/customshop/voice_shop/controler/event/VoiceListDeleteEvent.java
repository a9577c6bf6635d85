/*
 * Event holding one voice id, given to the constructor and replaceable through its setter.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler.event;

public class VoiceListDeleteEvent {
    private int voiceId;

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public VoiceListDeleteEvent(int voiceId) {
        this.voiceId = voiceId;
    }
}
