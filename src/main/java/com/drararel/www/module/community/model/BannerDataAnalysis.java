/*
 * Turns the banner reply text into BannerInfo objects with Gson, keeping "no data" (null) apart
 * from an empty list.
 */
package com.drararel.www.module.community.model;

import android.text.TextUtils;

import com.drararel.www.bean.BannerInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the promotion (banner) list of the community tab.
 */
public class BannerDataAnalysis {

    /**
     * Reads {"info":{…},"list":[banner, …]} into banners, in the order given. Returns null for an
     * empty text or a reply without a list, so callers can tell "no data" from an empty list;
     * malformed JSON throws.
     */
    public static List<BannerInfo> parseBannerList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonElement root = new JsonParser().parse(json);
        // A top-level array or primitive is not an error here; it gives null.
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        // Example: {"list":{}} or {"info":{}} give null, while {"list":[]} gives an empty list.
        if (!object.has("list") || !object.get("list").isJsonArray()) {
            return null;
        }
        JsonArray array = object.getAsJsonArray("list");
        Gson gson = new Gson();
        List<BannerInfo> banners = new ArrayList<>();
        for (JsonElement element : array) {
            // A JSON null element becomes a null banner and is skipped; fields an element lacks
            // keep their Java defaults.
            BannerInfo banner = gson.fromJson(element, BannerInfo.class);
            if (banner != null) {
                banners.add(banner);
            }
        }
        return banners;
    }
}
