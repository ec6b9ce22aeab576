/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation: a position from Android's
 * LocationManager with the city and address that android.location.Geocoder gives for it, or an
 * error code when there is no fix.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String city = "";
    private String address = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    /** The city is the Geocoder's locality, else its province; the address its first line, else the parts joined. */
    void setAddress(Address a) {
        String province = text(a.getAdminArea());
        city = a.getLocality() != null ? a.getLocality() : province;
        address = a.getAddressLine(0);
        if (address == null) {
            address = (city.equals(province) ? "" : province) + city + text(a.getSubLocality()) + text(a.getThoroughfare());
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
