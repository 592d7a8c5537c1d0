/*
 * Builds a map from ten status codes to their Chinese status labels on first use, and names each
 * code with a status_ constant whose suffix is the code itself, so status_11 is the key "11".
 */
package com.neusoft.si.inspay.codemap;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象, 不允许被继承, 不允许被实例化
 */
public class LivenessStatusCodeMapHelper {

    private static Map<String, String> innerMap;

    private LivenessStatusCodeMapHelper() {
    }

    public static Map<String, String> getInnerMap() {
        // The map is built once, on the first call. It is a HashMap, so iterating it does not
        // follow the put order. "11" is its own key, unrelated to "1", and get returns null for
        // any code outside the ten.
        if (innerMap == null) {
            innerMap = new HashMap<>();
            innerMap.put("1", "正常");
            innerMap.put("11", "居住异地提供证明材料");
            innerMap.put("2", "死亡");
            innerMap.put("3", "请进行认证");
            innerMap.put("4", "其他");
            innerMap.put("5", "失踪");
            innerMap.put("6", "被判刑监或劳动教养");
            innerMap.put("7", "地址不详");
            innerMap.put("8", "查无此人");
            innerMap.put("9", "已迁移");
        }
        return innerMap;
    }

    public static final String status_1  = "1";
    public static final String status_11 = "11";
    public static final String status_2  = "2";
    public static final String status_3  = "3";
    public static final String status_4  = "4";
    public static final String status_5  = "5";
    public static final String status_6  = "6";
    public static final String status_7  = "7";
    public static final String status_8  = "8";
    public static final String status_9  = "9";


}
