/*
 * Formats the current time as a year-month-day string, using the device's default time zone.
 */
package com.altetra.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }
}
