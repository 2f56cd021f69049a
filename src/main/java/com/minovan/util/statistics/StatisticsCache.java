/*
 * Keeps unacknowledged statistics records in the private SharedPreferences file "statisticsCache",
 * one entry per record keyed by its ct value. DataStatisticsManager adds each record here, and
 * commitCacheData joins all stored records and hands them back for upload.
 * removeElementByTimestamp deletes the entries the server confirms. The preferences are opened
 * from StatisticalEventMgr's host context when the singleton is first created, so that context
 * must be set by then.
 */
package com.minovan.util.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsCache {

    private static StatisticsCache instance = null;
    private static Timer timer;//定时器
    /**
     * The singleton is never reset here, so this handle stays bound to the context present at
     * first use.
     */
    SharedPreferences sharedPreferences = StatisticalEventMgr.getHostActivity().getSharedPreferences("statisticsCache", Context.MODE_PRIVATE);

    private StatisticsCache() {

    }

    public static StatisticsCache getInstance() {
        if (instance == null) {
            instance = new StatisticsCache();
        }
        return instance;
    }

    /**
     * 添加到缓存，以时间戳ct为键
     *
     * @param jsonData sendInfo
     *                 {"uid":"","act":"evt_activeTimeStatics","ct":"","ext":{"imsi":"[000000000000000]","mac":"00:00:00:00:00:00",
     *                 "phonemodel":"model","os":"android","resolution":"800*1280","osversion":"4.0.4","imei":"[000000000000000]","spid":"sp"},
     *                 "version":"","uuid":"00000000-0",}
     */
    public void addCacheData(String jsonData) {
        // Records sharing a ct string overwrite each other, and text with no parseable ct all
        // lands on one shared key, each such record replacing the previous one.
        String timestamp = findTimestampFromJsonObject(jsonData);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(timestamp, jsonData);
        // commit writes synchronously before returning, so the entry is stored before any send
        // starts.
        editor.commit();
    }

    /**
     * 从缓存中获取所有数据
     */
    public ArrayList<String> getCacheData() {
        ArrayList<String> cacheData = new ArrayList<String>();

        Map<String, ?> map = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // The cast holds as long as only strings are written to this file, as addCacheData
            // does; the order is whatever getAll's map yields, not sorted by ct.
            cacheData.add((String) entry.getValue());
        }

        return cacheData;
    }

    /**
     * 根据时间戳删除缓存中数据
     *
     * @param timestampJsonArray
     */
    public void removeElementByTimestamp(String timestampJsonArray) {
        // Unparseable input yields an empty list, so nothing is removed, and removing a ct that is
        // not cached changes nothing.
        ArrayList<String> timestampList = findTimestampFromJsonArray(timestampJsonArray);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (int i = 0; i < timestampList.size(); i++) {
            editor.remove(timestampList.get(i));
        }
        editor.commit();
    }

    /**
     * 删除缓存中所有数据
     */
    public void clearData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
    }


    /**
     * 从采集的jsonObject中获取时间戳
     *
     * @param jsonData
     */
    private String findTimestampFromJsonObject(String jsonData) {
        String timestamp = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            timestamp = jsonObject.optString("ct");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return timestamp;

    }

    /**
     * 将存储采集信息缓存供上传的方法
     */
    public void commitCacheData() {
        ArrayList<String> cacheData = getCacheData();
        String value = "";
        // Joins records with commas; for example, {.."ct":"100"..} and {.."ct":"200"..} become one
        // string that sendStatisticsData wraps into a two-element array.
        for (int i = 0; i < cacheData.size(); i++) {
            if (i == 0) {
                value = cacheData.get(i);
            } else
                value = value + "," + cacheData.get(i);
        }

        // An empty cache sends nothing.
        if (value.length() != 0) {
            DataStatisticsManager.GetInstance().sendStatisticsData(value);
        }
    }


    /**
     * 从采集的jsonArray中获取时间戳
     *
     * @param jsonArray
     */
    private ArrayList<String> findTimestampFromJsonArray(String jsonArray) {
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // Each array element must be an object, and its ct text is collected as a key to
                // remove.
                JSONObject jsonObject = (JSONObject) array.get(i);
                arrayList.add(jsonObject.optString("ct"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayList;
    }
}
