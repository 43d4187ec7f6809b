// Stand-in for AMap's UiSettings (com.amap.api.maps): the plain map view draws no controls or logo, so these
// settings change nothing.
package com.amap.api.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
