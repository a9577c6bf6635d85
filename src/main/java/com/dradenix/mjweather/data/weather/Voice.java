/*
 * Serializable voice record of three strings, with a toString that lists them and an isNull check
 * on all three.
 */
package com.dradenix.mjweather.data.weather;

import com.dradenix.mjweather.util.Util;

import java.io.Serializable;

public class Voice implements Serializable {
    private static final long serialVersionUID = 1L;

    public String domain;
    public String background;
    public String sequence;

    @Override
    public String toString() {
        // A null field prints as the text null, because StringBuilder.append writes that for a
        // null string.
        StringBuilder toStr = new StringBuilder();
        toStr.append("domain = ").append(this.domain).append(", ");
        toStr.append("background = ").append(this.background).append(", ");
        toStr.append("sequence = ").append(this.sequence);
        return toStr.toString();
    }

    /**
     * Returns true only when Util.isEmpty holds for all three fields; one non-empty field makes
     * the result false.
     */
    public boolean isNull() {
        return Util.isEmpty(this.domain) && Util.isEmpty(this.background) && Util.isEmpty(this.sequence);
    }
}
