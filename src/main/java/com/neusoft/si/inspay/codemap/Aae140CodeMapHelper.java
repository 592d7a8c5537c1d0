/*
 * Builds a map from the two insurance-type codes in yanglao and yiliao to their Chinese labels on
 * the first getInnerMap call; every call returns that same mutable map.
 */
package com.neusoft.si.inspay.codemap;

import java.util.HashMap;
import java.util.Map;

public class Aae140CodeMapHelper {

    private static Map<String, String> innerMap;

    public static final String yanglao = "001";
    public static final String yiliao = "002";

    private Aae140CodeMapHelper() {
    }

    public static Map<String, String> getInnerMap() {
        if (innerMap == null) {
            innerMap = new HashMap<>();
            innerMap.put("001", "养老保险");
            innerMap.put("002", "医疗保险");
        }
        return innerMap;
    }

}
