/*
 * Wraps one shared Gson instance behind three calls that turn JSON into an object or a list, and
 * an object back into JSON. Failures are logged as warnings under TAG with the class name and the
 * message, then turned into null, an empty list or "". jsonToList first parses the text into a
 * tree and converts each element with the given class, so callers need no generic type token.
 */
package com.drararel.www.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON parsing and writing through one shared Gson instance. Bad input never throws: parsing
 * gives null (or an empty list), writing gives "".
 */
public class GsonUtil {
    private static final String TAG = "GsonUtil";
    /**
     * Built with default settings, so field names map to JSON keys unchanged and null fields are
     * left out when writing.
     */
    private static final Gson GSON = new Gson();

    /**
     * Parses json into an instance of clazz; null when json is empty or does not parse.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            // Gson gives null for the JSON literal null, so a null result does not always mean a
            // failure.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            android.util.Log.w(TAG, "fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses a JSON array into a list of clazz, one element at a time. Never null: empty, invalid
     * or non-array input gives an empty list.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (TextUtils.isEmpty(json) || clazz == null) {
            return result;
        }
        try {
            // Parsing to a tree first lets a non-array root, such as an object, be turned away
            // without an exception.
            JsonElement root = new JsonParser().parse(json);
            if (!root.isJsonArray()) {
                return result;
            }
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                // Each element is converted on its own, so a JSON null in the array adds a null
                // entry.
                result.add(GSON.fromJson(element, clazz));
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "jsonToList " + clazz.getSimpleName() + ": " + e.getMessage());
            // Cleared so that a failure on any element yields an empty list rather than the
            // elements converted before it.
            result.clear();
        }
        return result;
    }

    /**
     * Writes value as JSON; "" when value is null or cannot be written.
     */
    public static String toJsonSafely(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return GSON.toJson(value);
        } catch (Exception e) {
            android.util.Log.w(TAG, "toJsonSafely: " + e.getMessage());
            return "";
        }
    }
}
