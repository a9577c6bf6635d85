/*
 * Wraps a list of banners under the field xls.
 */
package com.dradenix.mjweather.activity.customshop.data;

import java.util.List;

public class AvsBanners {
    public List<AvsBanner> xls;
}
