/*
 * Formats the current device date as year-month-day, using the default locale and the default time
 * zone.
 */
package com.example.auction.calendar.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getCurentData() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
