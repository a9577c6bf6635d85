/*
 * Enumerates three subscription states, each carrying its int code in flag.
 */
package com.dradenix.mjweather.data.feed;

public enum FeedManagerType {
    SUBSCRIBE(0),// 0已经订阅
    UNSUBTITLE(1),// 1已经删除
    UNSUBSCRIBE(2);// 2没有订阅

    public int flag;

    private FeedManagerType(int index) {
        flag = index;
    }

}
