// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): where a marker goes.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
