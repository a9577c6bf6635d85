/*
 * Carries one stateEnum value naming a download, apply or delete step.
 */
package com.dradenix.mjweather.data.event;

public class SkinshopEvent {

    private stateEnum state;

    public stateEnum getState() {
        return state;
    }

    public enum stateEnum {
        DOWNLOAD, APPLY, DELETE
    }

    /**
     * Private, so any instance created outside this class must name a state.
     */
    private SkinshopEvent() {
    }

    public SkinshopEvent(stateEnum state) {
        this.state = state;
    }
}
