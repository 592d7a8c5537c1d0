package com.neusoft.si.inspay.global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验 (mainland 18-digit number, GB 11643)
 */
public class IDCard {

    /**
     * Returns "" for a valid number, otherwise a message saying what is wrong: the format (17
     * digits and a digit or X), the birth date (a real date from 1900 to today) or the check digit.
     */
    public static String IDCardValidate(String idcard) {
        String id = idcard == null ? "" : idcard.toUpperCase(Locale.ROOT);
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码应为18位，前17位为数字，最后一位为数字或X";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
                return "身份证号码中的出生日期不在有效范围内";
            }
        } catch (ParseException e) {
            return "身份证号码中的出生日期无效";
        }
        // weight of position i is 2^(17-i) mod 11
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return "身份证号码校验位错误，不是有效的身份证号码";
        }
        return "";
    }
}
