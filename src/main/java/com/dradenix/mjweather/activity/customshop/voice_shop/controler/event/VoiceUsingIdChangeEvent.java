/*
 * Event holding a single int id, given to the constructor and readable or replaceable through its
 * accessors.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler.event;

/**
 * 当前使用的语音包变更
 */

public class VoiceUsingIdChangeEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public VoiceUsingIdChangeEvent(int id) {
        this.id = id;
    }
}
