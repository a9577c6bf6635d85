// Stands in for the AMap search SDK's RegeocodeAddress, filled from an android.location.Address.
package com.amap.api.services.geocoder;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    /**
     * This stub holds at most one road, the address's thoroughfare, while AMap's search lists the
     * roads found near the point.
     */
    private final List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();

    RegeocodeAddress(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; a != null && i <= a.getMaxAddressLineIndex(); i++) {
            sb.append(a.getAddressLine(i));
        }
        formatAddress = sb.toString();
        province = a == null ? null : a.getAdminArea();
        city = a == null ? null : a.getLocality();
        district = a == null ? null : a.getSubLocality();
        if (a != null && a.getThoroughfare() != null) {
            roads.add(new RegeocodeRoad(a.getThoroughfare()));
        }
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }
}
