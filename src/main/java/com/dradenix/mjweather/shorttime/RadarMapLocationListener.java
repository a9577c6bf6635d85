/*
 * Handles a device location fix for RadarMapView. It recentres the map on the fix at zoom 5 and
 * marks the user's position. It then notifies the view's event listener with a place name and a
 * city-plus-district string, and finally places the click marker there.
 */
package com.dradenix.mjweather.shorttime;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.location.MJLocationListener;

class RadarMapLocationListener implements MJLocationListener {
    final RadarMapView mapView;

    RadarMapLocationListener(RadarMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onLocated(AMapLocation location) {
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // The zoom is stored on the view so that later reverse-geocode lookups build their
        // CameraPosition at the same level.
        mapView.zoom = 5.0F;
        mapView.cameraPosition = CameraPosition.fromLatLngZoom(position, mapView.zoom);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(mapView.cameraPosition);
        mapView.map.moveCamera(cameraUpdate);
        mapView.showMyPosition(position);
        if (mapView.eventListener != null) {
            String airportName;
            airportName = location.getStreet();
            // A street shorter than two characters, such as an empty one, is replaced by a generic
            // localized label.
            if (airportName.length() < 2) {
                airportName = mapView.getResources().getString(R.string.short_time_map_earth_somewhere);
            }
            // Passes true here, whereas the reverse-geocode path in RegeocodeSearchListener passes
            // false for the same argument.
            mapView.eventListener.onMarkerChanged(position, airportName,
                    location.getCity() + location.getDistrict(), mapView.cameraPosition.isAbroad, true);
        }

        // The marker uses the raw street rather than the substituted label, because the
        // substitution happens only inside the listener branch.
        mapView.showClickMarker(position, location.getStreet());
    }
}
