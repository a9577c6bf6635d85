/*
 * Serializable pair of a voice entity and its VoiceStat; VoiceDbHelper stores whole instances
 * through Java serialization, so both field types must be serializable whenever they are set.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.model;

import java.io.Serializable;

/**
 * 语音包的本地实体
 */

public class VoiceData implements Serializable {
    private VoiceEntityData.VoiceEntity entity;
    private VoiceStat stat;

    public VoiceEntityData.VoiceEntity getEntity() {
        return entity;
    }

    public void setEntity(VoiceEntityData.VoiceEntity entity) {
        this.entity = entity;
    }

    public VoiceStat getStat() {
        return stat;
    }

    public void setStat(VoiceStat stat) {
        this.stat = stat;
    }
}
