package com.drararel.www.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drararel.www.BdjApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences
 */
public class SPSynClient {
    private static String TAG = "SPSynClient";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Needs BdjApplication.appContext set beforehand. One editor is kept and reused for every
     * write.
     */
    public SPSynClient() {
        this.prefs = BdjApplication.appContext.getSharedPreferences(
                "bdj.sp", 0);
        editor = prefs.edit();
    }

    /**
     * put string preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    public void putString(String key, String value){
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the data is stored.
        editor.commit();
    }

    /**
     * put boolean preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    public void putBoolean(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * put int preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    public void putInt(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * put long preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    public void putLong(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }


    /**
     * obj转json字符串保存到sp中
     */
    public void saveList(String key, List<?> list) {
        // An empty or null list is not saved, so the previously stored value under the key stays
        // unchanged.
        int length = ListUtils.size(list);
        if (length == 0) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);

        if (TextUtils.isEmpty(json)) {
            return;
        }
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * sp中获取json再转List
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        List<T> ts = new ArrayList<>();
        String json = prefs.getString(key, null);
        if (json == null) {
            return ts;
        }
        // A stored value that is not a JSON array makes parseList throw; only a missing key gives
        // an empty list.
        ts = parseList(json, clazz);
        return ts;
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        ArrayList<T> ts = new ArrayList<>();
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(json)
                .getAsJsonArray();
        for (JsonElement elem : array) {
            // Each element is converted on its own to the given class, so the result's element
            // type is the one passed in.
            ts.add(gson.fromJson(elem, cls));
        }
        return ts;
    }

    public void clear() {
        // Wipes every key in "bdj.sp", including those written through other clients of the same
        // file.
        editor.clear();
        editor.commit();
    }

    public void remove(String name) {

        editor.remove(name);
        editor.commit();
    }

    /**
     * get string preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue Value to return if this preference does not exist
     * @return The preference value if it exists, or defValue. Throws
     * ClassCastException if there is a preference with this name that is
     * not a String
     */
    public String getString(String key, String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    /**
     * get boolean preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue Value to return if this preference does not exist
     * @return The preference value if it exists, or defValue. Throws
     * ClassCastException if there is a preference with this name that is
     * not a boolean
     */
    public boolean getBoolean(String key, boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * get int preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue Value to return if this preference does not exist
     * @return The preference value if it exists, or defValue. Throws
     * ClassCastException if there is a preference with this name that is
     * not a int
     */
    public int getInt(String key, int defaultValue){
        return prefs.getInt(key, defaultValue);
    }

    /**
     * get long preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue Value to return if this preference does not exist
     * @return The preference value if it exists, or defValue. Throws
     * ClassCastException if there is a preference with this name that is
     * not a long
     */
    public long getLong(String key, long defaultValue){
        return prefs.getLong(key, defaultValue);
    }
}
