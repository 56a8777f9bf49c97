/* Stand-in for the AMap location SDK (not served / cannot run here): a location answer, a platform
 * Location plus error code and address parts. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** 0 ok; 12 no location permission or no fix. */
    private final int errorCode;
    String city = "";
    String district = "";
    String street = "";

    AMapLocation(Location fix, int errorCode) {
        super(fix);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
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
}
