package com.altetra.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts and their parsing. */
public class TimeTools {
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** yyyy-MM-dd */
    public static String getTime(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    public static String getTimeStrForYYYYMMddHHmmss() {
        return format("yyyyMMddHHmmss").format(new Date());
    }

    /** The current year. */
    public static String getYeay() {
        return format("yyyy").format(new Date());
    }

    /** Millis of a yyyy-MM-dd date, 0 when it cannot be read. */
    public static long parseTime(String date) {
        return parse("yyyy-MM-dd", date);
    }

    /** Millis of a date written as yyyy年M月d日, 0 when it cannot be read. */
    public static long parseTimeYCN(String date) {
        return parse("yyyy年M月d日", date);
    }

    private static long parse(String pattern, String date) {
        try {
            return format(pattern).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
