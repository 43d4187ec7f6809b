// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch), a replacement for AMap's search server: finds
// the places of the local list whose name or address holds the keyword (and type), within the query's city, and
// answers on the main thread with code 1000, or 1901 (invalid parameter) when keyword and type are both empty.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

/**
 * Matching runs over the local place list only. Each search posts once to the main looper, and if
 * no listener is set when that post runs, nothing is reported.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.ctgr = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The Context is ignored, since no server is contacted.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (query.keyword.isEmpty() && query.ctgr.isEmpty()) {
                listener.onPoiSearched(null, 1901);
                return;
            }
            ArrayList<Places.Place> found = new ArrayList<>();
            for (Places.Place p : Places.ALL) {
                boolean inCity = query.city.isEmpty() || p.city.startsWith(query.city)
                        || query.city.equals(p.cityCode) || query.city.equals(p.adCode);
                if (inCity && p.type.contains(query.ctgr)
                        && (p.name.contains(query.keyword) || p.formatAddress().contains(query.keyword))) {
                    found.add(p);
                }
            }
            ArrayList<PoiItem> page = new ArrayList<>();
            int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
            for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
                page.add(new PoiItem(found.get(i)));
            }
            listener.onPoiSearched(new PoiResult(query, page), 1000);
        });
    }
}
