/*
 * Groups an abstract subtype of the JSON HTTP response handler, built from an Activity, for
 * callers to extend.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

/**
 * 逻辑的工具接口集合
 */
public class FeedUtil {

    public static abstract class FeedJsonHttpResponseHandler extends MojiJsonHttpResponseHandler {

        public FeedJsonHttpResponseHandler(Activity ac) {
            super(ac);
        }
    }

}
