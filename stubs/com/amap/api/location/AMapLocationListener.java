/* Stand-in for the AMap location SDK (not served / cannot run here): receiver of location answers. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
