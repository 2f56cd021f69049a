/*
 * Keeps a per-day record of clicked GDT ads in two hidden files under the shared root path: one
 * holds the day of the last click as yyyy-MM-dd, the other holds one ad URL per line. Writers
 * create the folder and file on demand and swallow every exception, so failures are silent.
 * isTheSameDay compares today with the stored day, and callers use it to decide whether to trust
 * the URL list or wipe both files with deleteAdFile.
 */
package com.zaldarel.ads.third.gdt;

import com.zaldarel.ads.internal.log.ADLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {

    /**
     * 写入广点通用户点击广告的时间
     */
    public static void writeTimeData(long time) {
        // Only the calendar day in the default time zone is kept, so two clicks on the same day
        // store identical text.
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String result = sdf.format(d);

        BufferedWriter bw = null;
        // The folder must exist first, or createNewFile throws and the error is ignored.
        createRootPath();
        File file = new File(com.zaldarel.ads.FileUtil.mRootPath + TIME_FILE_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        try {
            // FileWriter without append truncates, so the file only ever holds the latest click
            // day.
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(result);
            bw.flush();
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 获取广点通用户点击广告的时间
     */
    public static String readTimeData() {
        // A missing file gives an empty string; an empty file gives null because readLine returns
        // null at end of stream.
        File file = new File(com.zaldarel.ads.FileUtil.mRootPath + TIME_FILE_NAME);
        if (!file.exists()) {
            return "";
        }
        String time = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            time = br.readLine();
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        ADLog.d("time:" + time);
        return time;
    }

    /**
     * 写入广点通用户点击的广告
     */
    public static void writeAdData(String log) {
        BufferedWriter bw = null;
        createRootPath();
        File file = new File(com.zaldarel.ads.FileUtil.mRootPath + CLICK_AD_FILE_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        try {
            // Append mode with newLine before each entry, so the file starts with an empty line
            // and then holds one URL per line.
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.newLine();
            bw.write(log);
            bw.flush();
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 判断用户最近一次的广点通广告点击时间与当前时间是否在同一天
     */
    public static boolean isTheSameDay() {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(d);
        // Neither an empty string nor null equals a formatted date, so a missing record counts as
        // a different day.
        if (today != null && today.equals(readTimeData())) {
            return true;
        }
        return false;
    }

    /**
     * 删除记录广点通广告点击的文件
     */
    public static void deleteAdFile() {
        File time = new File(com.zaldarel.ads.FileUtil.mRootPath + TIME_FILE_NAME);
        File ad = new File(com.zaldarel.ads.FileUtil.mRootPath + CLICK_AD_FILE_NAME);
        // File.delete signals failure by returning false, which is ignored here.
        try {
            time.delete();
            ad.delete();
        } catch (Exception e) {
        }
    }

    /**
     * 获取广点通用户点击的广告的广告图片的url
     */
    public static List<String> readAdData() {
        List<String> mList;
        File file = new File(com.zaldarel.ads.FileUtil.mRootPath + CLICK_AD_FILE_NAME);
        // Returns null rather than an empty list when nothing was recorded; callers check for
        // both.
        if (!file.exists()) {
            return null;
        }
        mList = new ArrayList<String>();
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(file));
            String aline;
            // Every line is kept, including the empty first line that writeAdData writes; on a
            // read error the lines read so far are returned.
            while ((aline = br.readLine()) != null) {
                mList.add(aline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    private static void createRootPath() {
        File folder = new File(com.zaldarel.ads.FileUtil.mRootPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 记录点击时间的文件名
     */
    private final static String TIME_FILE_NAME = "/.ad_time";
    /**
     * 记录点击广告的文件名
     */
    private final static String CLICK_AD_FILE_NAME = "/.click_ad";
}
