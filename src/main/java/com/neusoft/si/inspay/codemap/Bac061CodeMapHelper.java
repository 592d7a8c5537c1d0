/*
 * Builds a map from the four category codes held in employee, self_employee, resident and retired
 * to their Chinese labels; every getInnerMap call returns the same mutable map, so edits made
 * through it reach all callers.
 */
package com.neusoft.si.inspay.codemap;

import java.util.HashMap;
import java.util.Map;

public class Bac061CodeMapHelper {

    private static Map<String,String> innerMap;

    public static final String employee = "1";
    public static final String self_employee = "2";
    public static final String resident = "3";
    public static final String retired = "4";

    private Bac061CodeMapHelper() {}

    public static Map<String,String> getInnerMap() {
        if (innerMap == null) {
            innerMap = new HashMap<>();
            innerMap.put("1", "职工");
            innerMap.put("2", "灵活就业");
            innerMap.put("3", "居民");
            innerMap.put("4", "离退休人员");
        }
        return innerMap;
    }

}
