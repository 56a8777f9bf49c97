/* Stand-in for the AMap location SDK (not served / cannot run here): a device stand-in. startLocation
 * answers once, on the main thread, with the platform LocationManager's last known fix (GPS, else
 * network) and the platform Geocoder's address for it; without permission or fix, error code 12. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** See AMapLocationClientOption: the one way of answering fits every setting. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * The AMap SDK, unless setOnceLocation(true) is set, keeps answering at an interval until
     * stopLocation(); this stub answers each call once.
     */
    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(locate()));
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix;
        try {
            fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            return new AMapLocation(new Location(""), 12);
        }
        AMapLocation loc = new AMapLocation(fix, 0);
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                loc.city = a.getLocality() == null ? "" : a.getLocality();
                loc.district = a.getSubLocality() == null ? "" : a.getSubLocality();
                loc.street = a.getThoroughfare() == null ? "" : a.getThoroughfare();
            }
        } catch (IOException e) {
            // no geocoder service: the fix stays without an address
        }
        return loc;
    }
}
