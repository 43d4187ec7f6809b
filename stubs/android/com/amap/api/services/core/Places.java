// Part of the stand-in for AMap's search service (com.amap.api.services): the small place list that POI
// search, geocoding and the location stand-in answer from, in place of AMap's server data.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A fixed list of 17 places, parsed from the rows when the class loads, stands in for the search
 * server's data. Each row is split on "|" into eleven fields, and the latitude and longitude are
 * parsed as doubles. distance is the haversine formula on a sphere of radius 6,371,000 m.
 * byDistance sorts a copy of ALL, so ALL keeps the order of the rows.
 */
public final class Places {

    public static final class Place {
        public final String province, city, cityCode, district, adCode, name, street, number, type;
        public final double lat, lon;

        Place(String[] f) {
            province = f[0];
            city = f[1];
            cityCode = f[2];
            district = f[3];
            adCode = f[4];
            name = f[5];
            street = f[6];
            number = f[7];
            lat = Double.parseDouble(f[8]);
            lon = Double.parseDouble(f[9]);
            type = f[10];
        }

        /** Street address, e.g. 东长安街1号. */
        public String address() {
            return street + number;
        }

        /** Full address, e.g. 北京市东城区东长安街1号. */
        public String formatAddress() {
            return (province.equals(city) ? "" : province) + city + district + address();
        }
    }

    private static final String[] ROWS = {
            "北京市|北京市|010|东城区|110101|天安门广场|东长安街|1号|39.9063|116.3975|风景名胜",
            "北京市|北京市|010|东城区|110101|王府井百货大楼|王府井大街|255号|39.9149|116.4107|购物服务",
            "北京市|北京市|010|东城区|110101|雍和宫|雍和宫大街|12号|39.9470|116.4170|风景名胜",
            "北京市|北京市|010|西城区|110102|西单大悦城|西单北大街|131号|39.9107|116.3734|购物服务",
            "北京市|北京市|010|西城区|110102|金融街购物中心|金城坊街|2号|39.9155|116.3596|购物服务",
            "北京市|北京市|010|朝阳区|110105|国贸商城|建国门外大街|1号|39.9093|116.4589|购物服务",
            "北京市|北京市|010|朝阳区|110105|三里屯太古里|三里屯路|19号|39.9338|116.4547|购物服务",
            "北京市|北京市|010|海淀区|110108|中关村广场|中关村大街|27号|39.9837|116.3163|商务住宅",
            "北京市|北京市|010|海淀区|110108|五道口购物中心|成府路|28号|39.9925|116.3373|购物服务",
            "广东省|广州市|020|天河区|440106|天河城|天河路|208号|23.1326|113.3223|购物服务",
            "广东省|广州市|020|天河区|440106|正佳广场|天河路|228号|23.1318|113.3272|购物服务",
            "广东省|广州市|020|越秀区|440104|中山纪念堂|东风中路|259号|23.1334|113.2647|风景名胜",
            "广东省|广州市|020|越秀区|440104|北京路步行街|北京路|200号|23.1257|113.2695|购物服务",
            "广东省|深圳市|0755|南山区|440305|海岸城|文心五路|33号|22.5169|113.9357|购物服务",
            "广东省|深圳市|0755|南山区|440305|深圳湾公园|滨海大道|3001号|22.5186|113.9507|风景名胜",
            "广东省|深圳市|0755|福田区|440304|深圳市民中心|福中三路|1号|22.5435|114.0577|政府机构及社会团体",
            "广东省|深圳市|0755|福田区|440304|华强北商业街|华强北路|1019号|22.5460|114.0848|购物服务",
    };

    public static final List<Place> ALL = new ArrayList<>();

    static {
        for (String row : ROWS) {
            ALL.add(new Place(row.split("\\|")));
        }
    }

    private Places() {
    }

    /** Distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** All places, nearest first. */
    public static List<Place> byDistance(final double lat, final double lon) {
        List<Place> list = new ArrayList<>(ALL);
        Collections.sort(list, Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon)));
        return list;
    }
}
