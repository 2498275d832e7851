package com.zenmelia.pingpingcamera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * Compares two dates, each parsed with its own pattern ("2016-7-8" parses with "yyyy-MM-dd"):
     * -1 when the first is earlier, 1 when later, 0 when equal or when either cannot be parsed.
     */
    public static int compareDates(String date1, String format1, String date2, String format2) {
        try {
            Date d1 = new SimpleDateFormat(format1).parse(date1);
            Date d2 = new SimpleDateFormat(format2).parse(date2);
            return Integer.signum(d1.compareTo(d2));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Formats a time in milliseconds with the given pattern.
     */
    public static String dateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
