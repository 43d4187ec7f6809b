// Stand-in for AMap's PoiItem (com.amap.api.services.core): one place of a search result.
package com.amap.api.services.core;

public class PoiItem {
    private final Places.Place place;

    public PoiItem(Places.Place place) {
        this.place = place;
    }

    public String getTitle() {
        return place.name;
    }

    /** Street address, without province, city and district. */
    public String getSnippet() {
        return place.address();
    }

    public String getProvinceName() {
        return place.province;
    }

    public String getCityName() {
        return place.city;
    }

    public String getAdName() {
        return place.district;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lon);
    }
}
