// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder), a replacement for AMap's geocoding server
// answering from the local place list on the main thread with code 1000: a point is named by its nearest
// place's region, with the places within the radius (else the nearest one); an address text is located at the
// places it names.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lookups are posted to the main looper, read the local place list and report code 1000. No
 * request leaves the device. An address text with no match gives an empty list.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The Context is ignored, since nothing is sent to a server.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(() -> {
            double lat = query.point.getLatitude();
            double lon = query.point.getLongitude();
            List<Places.Place> near = Places.byDistance(lat, lon);
            List<PoiItem> pois = new ArrayList<>();
            for (Places.Place p : near) {
                if (Places.distance(lat, lon, p.lat, p.lon) <= query.radius) {
                    pois.add(new PoiItem(p));
                }
            }
            if (pois.isEmpty()) {
                pois.add(new PoiItem(near.get(0)));
            }
            // The region always comes from the nearest place, whatever the radius.
            Places.Place region = near.get(0);
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(
                        new RegeocodeAddress(region.province, region.city, region.district, pois)), 1000);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(() -> {
            List<GeocodeAddress> found = new ArrayList<>();
            String text = query.locationName;
            for (Places.Place p : Places.ALL) {
                boolean inCity = query.city.isEmpty() || p.city.startsWith(query.city)
                        || query.city.equals(p.cityCode) || query.city.equals(p.adCode);
                if (inCity && !text.isEmpty() && (text.contains(p.name) || text.contains(p.address())
                        || p.name.contains(text))) {
                    found.add(new GeocodeAddress(p));
                }
            }
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(found), 1000);
            }
        });
    }
}
