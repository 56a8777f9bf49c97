/* Stand-in for the AMap location SDK (not served / cannot run here): location settings. The device
 * stand-in always answers once from the last known fix, with no cache or network step, so these
 * settings have nothing to change. */
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * The AMap SDK's mode enum also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setHttpTimeOut(long millis) {
    }

    public void setOnceLocation(boolean once) {
    }
}
