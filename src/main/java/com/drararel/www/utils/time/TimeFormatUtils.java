/*
 * Formats a millisecond duration as minute:second text by treating it as an instant after the
 * epoch; the class also holds two twelve-entry static zodiac tables.
 */
package com.drararel.www.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    private static String[][] zodiacPairs = {
            {"摩羯座", "水瓶座"},
            {"水瓶座", "双鱼座"},
            {"双鱼座", "白羊座"},
            {"白羊座", "金牛座"},
            {"金牛座", "双子座"},
            {"双子座", "巨蟹座"},
            {"巨蟹座", "狮子座"},
            {"狮子座", "处女座"},
            {"处女座", "天秤座"},
            {"天秤座", "天蝎座"},
            {"天蝎座", "射手座"},
            {"射手座", "摩羯座"}
    };

    private static int[] zodiacDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};


    /**
     * The value is read as milliseconds and only minutes and seconds are printed, so 125000 gives
     * "02:05", and 3725000 also gives "02:05" because whole hours are dropped.
     */
    public static String formatDuration(long duration) {
        SimpleDateFormat mi = new SimpleDateFormat("mm:ss");
        return mi.format(new Date(duration));
    }
}
