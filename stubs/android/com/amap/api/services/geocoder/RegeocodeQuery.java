// Stand-in for AMap's RegeocodeQuery (com.amap.api.services.geocoder): a point to name, and the radius in
// metres to look for places around it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    /** latLonType: GeocodeSearch.AMAP, the only coordinate system here. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
