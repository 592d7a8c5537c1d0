package com.neusoft.si.base.core.utils;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

/** 哈希工具 */
public class HashUtil {

    /** CRC32 of the UTF-8 bytes, as lower-case hex. */
    public static String crc32(String str) {
        CRC32 crc = new CRC32();
        crc.update(str.getBytes(Charset.forName("UTF-8")));
        return Long.toHexString(crc.getValue());
    }
}
