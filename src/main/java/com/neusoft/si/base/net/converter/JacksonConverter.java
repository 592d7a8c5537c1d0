/*
 * Retrofit 1 converter that reads response bodies and writes request bodies as JSON through
 * JsonUtil's shared mapper, so that mapper's unknown-property setting applies here too.
 */
package com.neusoft.si.base.net.converter;

import com.neusoft.si.base.core.utils.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/** Retrofit 1 的 JSON 转换器, on JsonUtil.om */
public class JacksonConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try (InputStream in = body.in()) {
            // The reflective Type becomes a Jackson JavaType, so a parameterized target such as
            // List<Foo> keeps its element type.
            return JsonUtil.om.readValue(in, JsonUtil.om.getTypeFactory().constructType(type));
        } catch (IOException e) {
            // Both stream errors and parse errors reach Retrofit as ConversionException.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=UTF-8", JsonUtil.om.writeValueAsBytes(object));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
