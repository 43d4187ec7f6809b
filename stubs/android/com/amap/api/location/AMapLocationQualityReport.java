// Stand-in for AMap's AMapLocationQualityReport (com.amap.api.location): the fix comes from a setting, so no
// radio or satellite took part.
package com.amap.api.location;

public class AMapLocationQualityReport {

    public boolean isWifiAble() {
        return false;
    }

    public int getGPSSatellites() {
        return 0;
    }

    public String getNetworkType() {
        return "UNKNOWN";
    }

    public long getNetUseTime() {
        return 0;
    }
}
