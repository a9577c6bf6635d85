// Stands in for the AMap search SDK's GeocodeResult (forward geocoding; nothing asks for it).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
