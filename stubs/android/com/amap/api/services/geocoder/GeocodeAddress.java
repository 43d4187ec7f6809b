// Stand-in for AMap's GeocodeAddress (com.amap.api.services.geocoder): one located address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

/**
 * Wraps one entry of the local place list.
 */
public class GeocodeAddress {
    private final Places.Place place;

    GeocodeAddress(Places.Place place) {
        this.place = place;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lon);
    }

    public String getFormatAddress() {
        return place.formatAddress();
    }
}
