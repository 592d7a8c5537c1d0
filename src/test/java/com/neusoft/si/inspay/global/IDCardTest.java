/*
 * Checks IDCard.IDCardValidate, which returns an empty string for a valid 18-character number
 * (with an upper- or lowercase X check character allowed) and a message otherwise; failures are
 * matched by substring for length or format, invalid date, year out of range and wrong check
 * digit.
 */
package com.neusoft.si.inspay.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardTest {

    static void bad(String id, String part) {
        String msg = IDCard.IDCardValidate(id);
        assertTrue(id + " -> " + msg, msg.contains(part));
    }

    @Test
    public void validatesFormatDateAndCheckDigit() {
        // 2000-02-29 is accepted because 2000 is a leap year.
        for (String ok : new String[]{"330424195503120314", "33042419520130058X", "33042419520130058x", "110101200002290018"}) {
            assertEquals(ok, "", IDCard.IDCardValidate(ok));
        }
        // The empty string, 17 and 19 characters, a final Y and an X before the end all get the
        // same length/format message.
        for (String f : new String[]{"", "33042419550312031", "3304241955031203145", "33042419550312031Y", "3304241955031203X4"}) {
            bad(f, "应为18位");
        }
        // 1900-02-29 fails because 1900 is not a leap year; the next case uses month 13.
        bad("330424190002290012", "出生日期无效");
        bad("330424195513120312", "出生日期无效");
        bad("330424189912310015", "不在有效范围内");
        bad("330424299901010017", "不在有效范围内");
        bad("330424195503120315", "校验位错误");
    }
}
