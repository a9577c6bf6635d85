/*
 * Serializable holder for a moon phase and rise and set strings, with plain getters and setters
 * that do no checks, so a setter can store null over the empty-string defaults.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

/** Moon phase and moonrise/moonset times of the tide detail reply. */
public class MoonInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int moonPhase;
    /**
     * The phase stays 0 until set and is stored as given, with no range check.
     */
    private String moonRise = "";
    private String moonSet = "";

    public int getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(int moonPhase) {
        this.moonPhase = moonPhase;
    }

    public String getMoonRise() {
        return moonRise;
    }

    public void setMoonRise(String moonRise) {
        this.moonRise = moonRise;
    }

    public String getMoonSet() {
        return moonSet;
    }

    public void setMoonSet(String moonSet) {
        this.moonSet = moonSet;
    }
}
