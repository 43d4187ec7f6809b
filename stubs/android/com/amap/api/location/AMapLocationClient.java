// Stand-in for AMap's AMapLocationClient (com.amap.api.location), the location device: from startLocation() on,
// it delivers on the main thread, then at the option's interval, the position set by the system property
// amap.location ("lat,lon", default 39.9087,116.3975), addressed as the nearest place of the local list.
// Without a location permission each fix fails with error 12, as the real client does.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            location.errorCode = 12;
            location.errorInfo = "缺少定位权限";
            return location;
        }
        // The position is read from the property on each fix, so a test can move it between fixes,
        // where the real client measures the device.
        String setting = System.getProperty("amap.location", "39.9087,116.3975");
        try {
            String[] parts = setting.split(",");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.errorCode = 1;
            location.errorInfo = "amap.location is not \"lat,lon\": " + setting;
            return location;
        }
        // Accuracy is fixed at 10 here, while the real client reports each fix's own accuracy.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        if (option.needAddress) {
            Places.Place p = Places.byDistance(location.getLatitude(), location.getLongitude()).get(0);
            location.country = "中国";
            location.province = p.province;
            location.city = p.city;
            location.cityCode = p.cityCode;
            location.district = p.district;
            location.adCode = p.adCode;
            location.street = p.street;
            location.streetNum = p.number;
            location.poiName = p.name;
            location.address = p.formatAddress() + "靠近" + p.name;
        }
        return location;
    }
}
