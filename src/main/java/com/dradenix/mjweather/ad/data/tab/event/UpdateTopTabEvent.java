/*
 * Event object carrying only a tabKey string, set in the constructor.
 */
package com.dradenix.mjweather.ad.data.tab.event;

public class UpdateTopTabEvent {
    public String tabKey;

    public UpdateTopTabEvent(String tabKey) {
        this.tabKey = tabKey;
    }
}
