// Stands in for the AMap location SDK's AMapLocation: an android.location.Location with the address
// android.location.Geocoder gives for it, or an AMap error code (0 = located).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    // like the SDK's, an address part it doesn't know is "", not null
    String address = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String cityCode = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            sb.append(a.getAddressLine(i));
        }
        address = sb.toString();
        province = known(a.getAdminArea());
        city = known(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        district = known(a.getSubLocality());
        street = known(a.getThoroughfare());
    }

    private static String known(String part) {
        return part == null ? "" : part;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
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

    public String getStreet() {
        return street;
    }

    public String getRoad() {
        return street;
    }

    /** AMap's telephone area code of the city; Android's geocoder has none. */
    public String getCityCode() {
        return cityCode;
    }

    public String getLocationDetail() {
        return getProvider();
    }

    @Override
    public String toString() {
        return "AMapLocation[errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", address=" + address + ", " + super.toString() + "]";
    }
}
