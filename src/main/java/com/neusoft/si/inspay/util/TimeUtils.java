package com.neusoft.si.inspay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * The period text: start and end, given in the SimpleDateFormat pattern format, shown as
     * yyyy年MM月(dd日) to the precision of that pattern, joined by between, e.g.
     * "2026年01月至2026年12月". A time that does not parse is shown as given.
     */
    public static String getDisByType(String start, String end, String format, String between) {
        return show(start, format) + (between == null ? "" : between) + show(end, format);
    }

    private static String show(String time, String format) {
        if (time == null || format == null) {
            return time == null ? "" : time;
        }
        String out = format.contains("d") ? "yyyy年MM月dd日" : format.contains("M") ? "yyyy年MM月" : "yyyy年";
        try {
            return new SimpleDateFormat(out, Locale.CHINA).format(new SimpleDateFormat(format, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
