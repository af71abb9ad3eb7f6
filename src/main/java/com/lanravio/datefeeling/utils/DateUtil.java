/*
 * Date helpers that work in the device's default time zone.
 */
package com.lanravio.datefeeling.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getTimeEndWithDayFormat(long endTime) {
        // Produces a four-digit year, then a two-digit month and a two-digit day, joined by
        // hyphens.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(endTime));
    }

    public static boolean isSameDay(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Both the year and the day-of-year must match. Day 45 of two different years gives false.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
