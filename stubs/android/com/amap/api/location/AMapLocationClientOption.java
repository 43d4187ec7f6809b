// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): the settings of a location client.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving
    }

    long interval = 2000;
    boolean needAddress = true;

    // Every mode gives the same fix here.
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    // Each fix is made afresh; nothing is cached.
    public void setLocationCacheEnable(boolean enable) {
    }
}
