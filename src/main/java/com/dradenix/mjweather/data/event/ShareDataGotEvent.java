/*
 * Wraps one WebShareData reference, stored as passed and returned as is by getWebShareData.
 */
package com.dradenix.mjweather.data.event;

import com.dradenix.mjweather.data.WebShareData;

public class ShareDataGotEvent {

    private WebShareData data;

    public ShareDataGotEvent(WebShareData data) {
        this.data = data;
    }

    public WebShareData getWebShareData() {
        return data;
    }

}
