/*
 * Turns a reverse-geocode result for a tapped map point into a marker. It builds a
 * city-and-district description and takes the first road name as the title, or the description
 * when there are no roads. It reports both to the map view's event listener and shows the click
 * marker. An unsuccessful code or an incomplete result shows a network-error toast instead, and
 * any exception is logged rather than propagated.
 */
package com.dradenix.mjweather.shorttime;

import android.widget.Toast;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

class RegeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
    final RadarMapView mapView;

    RegeocodeSearchListener(RadarMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        try {
            // Only rCode 0 is treated as success.
            if (rCode == 0 && result != null &&
                    result.getRegeocodeQuery() != null && result.getRegeocodeAddress() != null) {
                LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
                LatLng place = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                StringBuilder desc = new StringBuilder();
                if (regeocodeAddress.getCity() != null) {
                    desc.append(regeocodeAddress.getCity());
                }
                if (regeocodeAddress.getDistrict() != null) {
                    desc.append(regeocodeAddress.getDistrict());
                }
                // The formatted address is used only when neither city nor district was present.
                if (desc.length() == 0) {
                    desc.append(regeocodeAddress.getFormatAddress());
                }
                // Anything under two characters becomes the generic label; for example, a
                // one-letter city with no district gives length 1 and falls back.
                String cityInfo = desc.length() < 2 ?
                        mapView.getResources().getString(R.string.short_time_map_earth_somewhere) :
                        desc.toString();

                String airportName;
                List<RegeocodeRoad> roads = regeocodeAddress.getRoads();
                if (roads.isEmpty()) {
                    airportName = cityInfo;
                } else {
                    airportName = roads.get(0).getName();
                }

                if (mapView.eventListener != null) {
                    // This length check runs only when a listener exists, so the marker placed
                    // below may still show a short road name.
                    if (airportName.length() < 2) {
                        airportName = mapView.getResources().getString(R.string.short_time_map_earth_somewhere);
                    }

                    // A fresh CameraPosition at the stored zoom is built only to read isAbroad for
                    // the tapped place; false is passed here, while the location-fix path passes
                    // true.
                    CameraPosition position = CameraPosition.fromLatLngZoom(place, mapView.zoom);
                    mapView.eventListener.onMarkerChanged(place, airportName, cityInfo, position.isAbroad, false);
                }
                mapView.showClickMarker(place, airportName);
            } else {
                Toast.makeText(mapView.getContext(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable("shorttime", e);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
}
