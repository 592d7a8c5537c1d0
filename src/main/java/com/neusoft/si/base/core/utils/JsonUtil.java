/*
 * Wraps one shared public Jackson ObjectMapper, om, so that encoding and decoding here and in
 * JacksonConverter use the same settings; decode accepts JSON fields the target class lacks.
 */
package com.neusoft.si.base.core.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/** JSON工具: one shared ObjectMapper that ignores unknown properties */
public class JsonUtil {

    public static ObjectMapper om = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String encode(Object obj) throws IOException {
        return om.writeValueAsString(obj);
    }

    public static <T> T decode(String json, Class<T> cls) throws IOException {
        return om.readValue(json, cls);
    }
}
