package com.dradenix.mjweather.ad.data.third;

/**
 * Answer of a third-party ad load.
 */
public interface IThirdAdRequestCallback {
    void success(ThirdAdData data);

    void failed();
}
