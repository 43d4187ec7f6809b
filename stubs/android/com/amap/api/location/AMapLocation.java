// Stand-in for AMap's AMapLocation (com.amap.api.location): one fix, with the address of the nearest known place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String address = "";
    String poiName = "";
    String street = "";
    String streetNum = "";

    AMapLocation() {
        super("gps");
    }

    /** 0 for a valid fix. */
    public int getErrorCode() {
        // Stays 0 unless locate sets a failure code.
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    /** 1: GPS. */
    public int getLocationType() {
        // Always 1 here, while the real class reports the actual source of each fix.
        return 1;
    }

    public int getSatellites() {
        // Fixed at 0 here, while the real class reports the satellites in use.
        return 0;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return new AMapLocationQualityReport();
    }
}
