/*
 * Callback for a radar image request: the images on success, or an error message.
 */
package com.dradenix.mjweather.shorttime;

import java.util.List;

public interface CacheListener {
    void onSuccess(List<RadarImage> images);

    void onFail(String errMsg);
}
