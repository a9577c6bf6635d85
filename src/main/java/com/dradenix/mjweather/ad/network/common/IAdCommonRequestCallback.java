package com.dradenix.mjweather.ad.network.common;

import com.dradenix.mjweather.ad.data.common.AdCommon;

import java.util.List;

/**
 * Answer of an ad request for one or more positions.
 */
public interface IAdCommonRequestCallback {
    void success(List<AdCommon> data);

    void failed();
}
