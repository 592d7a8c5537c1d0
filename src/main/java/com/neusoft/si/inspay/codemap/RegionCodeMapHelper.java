/*
 * Maps region names to six-digit region codes, the reverse of the other code maps, which go from
 * code to label; the names also serve as the region_ constants.
 */
package com.neusoft.si.inspay.codemap;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegionCodeMapHelper {

    private static Map<String, String> innerMap;

    public static final String region_liaoyang     = "辽阳市";
    public static final String region_dengtashi    = "灯塔市";
    public static final String region_baita        = "白塔区";
    public static final String region_wensheng     = "文圣区";
    public static final String region_taizihe      = "太子河区";
    public static final String region_hongwei      = "宏伟区";
    public static final String region_gongchangling = "弓长岭区";
    public static final String region_liaoyangxian = "辽阳县";

    private RegionCodeMapHelper() {
    }

    public static Map<String, String> getInnerMap() {
        if (innerMap == null) {
            // LinkedHashMap keeps the put order, so iteration gives region_liaoyang first and then
            // the rest in ascending code order; for example, region_taizihe comes sixth even
            // though it is declared fifth.
            innerMap = new LinkedHashMap<>();
            innerMap.put(region_liaoyang, "211000");
            innerMap.put(region_baita, "211002");
            innerMap.put(region_wensheng, "211003");
            innerMap.put(region_hongwei, "211004");
            innerMap.put(region_gongchangling, "211005");
            innerMap.put(region_taizihe, "211011");
            innerMap.put(region_liaoyangxian, "211021");
            innerMap.put(region_dengtashi, "211081");
        }
        return innerMap;
    }

}
