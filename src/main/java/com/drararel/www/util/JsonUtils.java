/*
 * Turns the server's JSON answers into beans and maps for the feed, login, sharing, collect sync,
 * goods grid and voice cache screens. List parsers share listOf, which accepts a bare array, a
 * "list" array or a "data" array, and parsePost, which maps one post to a ListItemObject with
 * defaults for missing keys. Object parsers catch JSONException and also NullPointerException,
 * which covers a null json. They report through report and return whatever was filled before the
 * failure, possibly empty.
 */
package com.drararel.www.util;

import android.text.TextUtils;

import com.drararel.www.bean.GoodsItem;
import com.drararel.www.bean.GridGoodsItem;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SyncCollectItem;
import com.drararel.www.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for the answers of the older API (api_open.php). A list answer is
 * {"info":{"count":..,"maxid":..,"maxtime":..},"list":[post,...]}; a post carries the same keys
 * as the "pinfo" object that MyCommentJsonUtil reads (id, text, image2, is_gif, passtime, ...).
 * Failures are reported through ServerExceptionUtils and give an empty result, never null.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /** The posts of a list answer. */
    public static ArrayList<ListItemObject> parseTagsDetail(String json) {
        ArrayList<ListItemObject> items = new ArrayList<ListItemObject>();
        // listOf has already reported a broken answer, so here null just gives the empty list.
        JSONArray list = listOf(json, "parseTagsDetail");
        if (list == null) {
            return items;
        }
        for (int i = 0; i < list.length(); i++) {
            // Entries that are not objects, such as a number or null in the array, are skipped
            // instead of failing the page.
            JSONObject post = list.optJSONObject(i);
            if (post != null) {
                items.add(parsePost(post));
            }
        }
        return items;
    }

    /** The posts of a text-post (duanzi) list answer; same form as parseTagsDetail. */
    public static ArrayList<ListItemObject> parseDuanziDetail(String json) {
        return parseTagsDetail(json);
    }

    /**
     * The "info" of a list answer as "total" (the count), "maxid" and "maxtime"; keys the answer
     * lacks are left out, and a broken answer gives an empty map.
     */
    public static HashMap<String, Integer> parseTotalAndMaxid(String json) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        try {
            JSONObject info = new JSONObject(json).optJSONObject("info");
            if (info != null) {
                // The count is stored under "total", not under its JSON name.
                putInt(map, "total", info, "count");
                putInt(map, "maxid", info, "maxid");
                putInt(map, "maxtime", info, "maxtime");
            }
        } catch (JSONException e) {
            report("parseTotalAndMaxid", e, json);
        } catch (NullPointerException e) {
            report("parseTotalAndMaxid", e, json);
        }
        return map;
    }

    private static void putInt(HashMap<String, Integer> map, String key, JSONObject info, String name) {
        if (info.has(name)) {
            try {
                // getString turns a numeric value into text too, so both 20 and "20" parse and "
                // 20 " is trimmed; "abc" or a value beyond int range throws and the key is left
                // out.
                map.put(key, Integer.valueOf(info.getString(name).trim()));
            } catch (Exception e) {
                // not a number: left out
            }
        }
    }

    /** The id of the last post of a list answer, for loading the page after it; 0 when there is none. */
    public static int parseLastMaxid(String json) {
        JSONArray list = listOf(json, "parseLastMaxid");
        if (list == null || list.length() == 0) {
            return 0;
        }
        // Only the last entry is read; a missing id defaults to "0", and an id like "abc" is
        // caught below, so both give 0, the same as an empty list.
        JSONObject last = list.optJSONObject(list.length() - 1);
        try {
            return last == null ? 0 : Integer.parseInt(last.optString("id", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A user answer (login or account binding) as a flat map: the top-level values ("result",
     * "result_msg", ...) and those of its "data" or "user" object ("id", "username", "weibo_uid",
     * "qzone_token", ...). Empty for a broken answer.
     */
    public static HashMap<String, String> parseUser(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject root = new JSONObject(json);
            // Top-level values are copied first, so a key present at both levels ends with the
            // inner object's value.
            copyValues(root, map);
            JSONObject user = root.optJSONObject("data");
            // "data" wins over "user" when both are objects.
            if (user == null) {
                user = root.optJSONObject("user");
            }
            if (user != null) {
                copyValues(user, map);
            }
        } catch (JSONException e) {
            report("parseUser", e, json);
        } catch (NullPointerException e) {
            report("parseUser", e, json);
        }
        return map;
    }

    /** The answer of a share request as "result" and "msg"; empty for a broken answer. */
    public static HashMap<String, String> parseShareResult(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject root = new JSONObject(json);
            map.put("result", root.optString("result"));
            // msg falls back to result_msg; when neither exists, optString gives an empty string.
            map.put("msg", root.has("msg") ? root.optString("msg") : root.optString("result_msg"));
        } catch (JSONException e) {
            report("parseShareResult", e, json);
        } catch (NullPointerException e) {
            report("parseShareResult", e, json);
        }
        return map;
    }

    /**
     * The QQ login result as "qzone_uid" (openid), "qzone_token" (access_token) and "expires_in"
     * (seconds).
     */
    public static HashMap<String, String> parseQqToken(JSONObject values) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (values != null) {
            map.put("qzone_uid", values.optString("openid"));
            map.put("qzone_token", values.optString("access_token"));
            // Missing openid or access_token become empty strings, but a missing expires_in
            // becomes "0".
            map.put("expires_in", values.optString("expires_in", "0"));
        }
        return map;
    }

    /**
     * The answer of a collect sync: {"result":"1","uid":..,"success":[id,...]} (the ids may also
     * come as one comma-separated string).
     */
    public static SyncCollectItem parseSynchronousCollect(String json) {
        SyncCollectItem item = new SyncCollectItem();
        // The list is attached before parsing, so even a broken answer yields an item with an
        // empty, non-null id list.
        ArrayList<String> ids = new ArrayList<String>();
        item.setSuccessIds(ids);
        try {
            JSONObject root = new JSONObject(json);
            item.setResult(root.optString("result"));
            item.setUid(root.optString("uid"));
            JSONArray success = root.optJSONArray("success");
            if (success != null) {
                for (int i = 0; i < success.length(); i++) {
                    // Numeric ids become text through optString, so [12,"13"] gives "12" and "13".
                    ids.add(success.optString(i));
                }
            } else if (!TextUtils.isEmpty(root.optString("success"))) {
                // For "12, ,13" the split gives "12", " " and "13"; blanks are dropped and the
                // rest trimmed, giving "12" and "13".
                for (String id : root.optString("success").split(",")) {
                    if (!TextUtils.isEmpty(id.trim())) {
                        ids.add(id.trim());
                    }
                }
            }
        } catch (JSONException e) {
            report("parseSynchronousCollect", e, json);
        } catch (NullPointerException e) {
            report("parseSynchronousCollect", e, json);
        }
        return item;
    }

    /**
     * A goods answer ({"list":[goods,...]} or a bare array, each goods with the GoodsItem field
     * names) paired two per grid row; the last row may hold one item.
     */
    public static ArrayList<GridGoodsItem> parseGridGoods(String json) {
        ArrayList<GridGoodsItem> rows = new ArrayList<GridGoodsItem>();
        JSONArray list = listOf(json, "parseGridGoods");
        if (list == null) {
            return rows;
        }
        GridGoodsItem row = null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject goods = list.optJSONObject(i);
            if (goods == null) {
                continue;
            }
            GoodsItem item = new GoodsItem();
            item.setId(goods.optString("id"));
            item.setTitle(goods.optString("title"));
            item.setMarket_price(goods.optString("market_price"));
            item.setPrice(goods.optString("price"));
            item.setSmallImageUrl(goods.optString("smallImageUrl"));
            item.setSmallWidth(goods.optString("smallWidth"));
            item.setSmallHeight(goods.optString("smallHeight"));
            item.setLargeImageUrl(goods.optString("largeImageUrl"));
            item.setLargeWidth(goods.optString("largeWidth"));
            item.setLargeHeight(goods.optString("largeHeight"));
            item.setValume(goods.optString("valume"));
            item.setTaobaoUrl(goods.optString("taobaoUrl"));
            // row is non-null only while it waits for its second item; for example, five goods
            // give rows (1,2), (3,4) and (5) with item2 unset in the last, and skipped non-object
            // entries do not break the pairing.
            if (row == null) {
                row = new GridGoodsItem();
                row.setItem1(item);
                rows.add(row);
            } else {
                row.setItem2(item);
                row = null;
            }
        }
        return rows;
    }

    /**
     * The voice cache setting ({"day":"7","count":"50"}) as "day" and "count"; empty when the
     * setting is missing or broken.
     */
    public static HashMap<String, String> parseVoiceSetting(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Checked before parsing so an unset setting gives the empty map without a report; this
        // parser has no NullPointerException catch.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject root = new JSONObject(json);
            map.put("day", root.optString("day"));
            map.put("count", root.optString("count"));
        } catch (JSONException e) {
            report("parseVoiceSetting", e, json);
        }
        return map;
    }

    /** The "list" array of an answer, or the answer itself when it is an array; null when broken. */
    private static JSONArray listOf(String json, String parser) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            String trimmed = json.trim();
            // A leading "[" means the whole answer is the list.
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
            JSONObject root = new JSONObject(trimmed);
            JSONArray list = root.optJSONArray("list");
            // "list" is tried before "data"; an object with neither gives null without a report.
            return list != null ? list : root.optJSONArray("data");
        } catch (JSONException e) {
            report(parser, e, json);
            return null;
        }
    }

    private static ListItemObject parsePost(JSONObject post) {
        ListItemObject item = new ListItemObject();
        item.setWid(post.optString("id"));
        item.setMid(post.optString("mid"));
        // text is trimmed, and a missing text becomes the empty string.
        item.setContent(post.optString("text").trim());
        item.setIs_gif(post.optString("is_gif", "0"));
        // image2 falls back to image0; for a still image abc_2.jpg becomes abc_6.jpg, while a gif
        // (is_gif other than "0") keeps its URL as sent.
        String image = post.optString("image2", post.optString("image0"));
        if (!TextUtils.isEmpty(image) && "0".equals(item.getIs_gif())) {
            image = image.replace("_2.jpg", "_6.jpg");
        }
        item.setImgUrl(image);
        item.setGifFistFrame(post.optString("gifFistFrame"));
        // passtime falls back to created_at, as uid below falls back to user_id.
        item.setAddtime(post.optString("passtime", post.optString("created_at")));
        item.setName(post.optString("name"));
        // optInt gives 0 for a missing or non-numeric value, here and for the counters below.
        item.setWidth(post.optInt("width"));
        item.setHeight(post.optInt("height"));
        item.setWerbo(post.optString("url"));
        item.setUid(post.optString("uid", post.optString("user_id")));
        item.setType(post.optString("type"));
        // repost and comment default to "0" instead of the empty string.
        item.setRepost(post.optString("repost", "0"));
        item.setComment(post.optString("comment", "0"));
        item.setFavorite(post.optInt("favourite"));
        item.setLove(post.optInt("love"));
        item.setCai(post.optInt("cai"));
        item.setWeixin_url(post.optString("weixin_url"));
        item.setProfile(post.optString("profile_image"));
        item.setVoiceUri(post.optString("voiceuri"));
        item.setVoicetime(post.optString("voicetime"));
        item.setVoicelength(post.optString("voicelength"));
        item.setPlaycount(post.optString("playcount"));
        item.setPlayfcount(post.optString("playfcount"));
        item.setNoVoiceCmt(post.optString("noVoiceCmt"));
        item.setVideouri(post.optString("videouri"));
        item.setTheme_id_set(post.optString("theme_id_set"));
        item.setTheme_name_set(post.optString("theme_name_set"));
        return item;
    }

    /** Copies every plain value (not objects or arrays) of source into map as text. */
    private static void copyValues(JSONObject source, HashMap<String, String> map) {
        // Values are stored through String.valueOf, so true becomes "true" and 5 becomes "5"; JSON
        // null is skipped, so its key stays absent instead of holding "null".
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.opt(key);
            if (value != null && !(value instanceof JSONObject) && !(value instanceof JSONArray)
                    && value != JSONObject.NULL) {
                map.put(key, String.valueOf(value));
            }
        }
    }

    private static void report(String parser, Exception e, String json) {
        // Logs the failure locally and also sends the parser name, the error and the raw answer
        // through ServerExceptionUtils.
        Log.e(TAG, parser + " " + e);
        ServerExceptionUtils.reportParseDataException(parser, e.toString(), json);
    }
}
