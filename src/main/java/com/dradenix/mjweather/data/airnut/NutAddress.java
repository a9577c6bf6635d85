/*
 * Five public string fields for address parts, each null until assigned.
 */
package com.dradenix.mjweather.data.airnut;

public class NutAddress {
    public String city;
    public String district;
    public String province;
    public String street;
    public String streetNumber;
}
