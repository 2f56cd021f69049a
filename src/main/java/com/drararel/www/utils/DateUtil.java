/*
 * Turns server time strings into Date values through one private parser and answers questions
 * about them: isToday compares calendar fields, while convertFormat and format2 render a time in
 * another pattern. parse accepts a 9 to 13 digit Unix time, or tries the three SERVER_FORMATS in
 * order. Every public method falls back to false, the input or "" rather than throwing. Parsers
 * and formatters are created anew on each call, so no formatter state is shared between calls.
 */
package com.drararel.www.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and formatting. Server times come as "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm"),
 * or as a Unix time in seconds or milliseconds; all are read in the default time zone.
 */
public class DateUtil {
    /** Hour and minute, e.g. "09:05". */
    public static final String timeFormat = "HH:mm";
    /** Month and day, e.g. "03-28". */
    public static final String monthDayFormat = "MM-dd";
    /** Year, month and day, e.g. "1990-03-28". */
    public static final String dateFormat = "yyyy-MM-dd";

    /**
     * Tried in this order by parse, and the first pattern that reads the text wins.
     * DateFormat.parse stops at the first character it cannot use and ignores the rest, so the
     * shorter patterns must come last or "2019-03-28 09:05:00" would lose its time.
     */
    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Whether the server time falls on today's date; false when it cannot be read.
     */
    public static boolean isToday(String serverTime) {
        Date date = parse(serverTime);
        if (date == null) {
            return false;
        }
        // Both year and day-of-year are compared in the default time zone, because matching
        // DAY_OF_YEAR alone would also accept the same date in a different year.
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Rewrites a server time in the given pattern, e.g. "2019-03-28 09:05:00" with timeFormat
     * gives "09:05". A time that cannot be read comes back unchanged ("" for null).
     */
    public static String convertFormat(String serverTime, String pattern) {
        Date date = parse(serverTime);
        if (date == null) {
            return serverTime == null ? "" : serverTime;
        }
        return format2(date, pattern);
    }

    /**
     * Formats date in the given pattern; "" for a null date or an invalid pattern.
     */
    public static String format2(Date date, String pattern) {
        if (date == null || TextUtils.isEmpty(pattern)) {
            return "";
        }
        try {
            // A new SimpleDateFormat is built per call. A pattern containing an unknown letter
            // throws IllegalArgumentException here.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The id of the default time zone, e.g. "Asia/Shanghai".
     */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    private static Date parse(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return null;
        }
        String text = serverTime.trim();
        // Nine to thirteen digits count as a Unix time, so "1553735100" (ten digits) becomes
        // 1553735100000 ms, while a 13-digit value is used as is. Digit runs of any other length
        // fall through to the patterns.
        if (text.matches("\\d{9,13}")) {
            long value = Long.parseLong(text);
            // Ten digits or fewer are seconds; longer values are milliseconds.
            return new Date(text.length() <= 10 ? value * 1000L : value);
        }
        for (String pattern : SERVER_FORMATS) {
            // Locale.US keeps parsing independent of the device locale. Non-lenient mode rejects
            // out-of-range fields such as month 13 instead of rolling them into the next year.
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
            parser.setLenient(false);
            try {
                return parser.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
