/*
 * Names the search result kinds, each with a fixed integer flag from 0 to 4.
 */
package com.dradenix.mjweather.activity.searchweather;

public enum SearchType {
    WEATHER(0),
    HOT_SPOT(1),
    LIVE_VIEW(2),
    FEED(3),
    BAIDU_RESULT(4);

    public int flag;
    SearchType(int flag) {
        this.flag = flag;
    }
}
