/*
 * An ad item holding its full creative, read from JSON once in the constructor. The constructor
 * sets postId and then fills every field through jsonToObject. Each getter returns its stored
 * value, replacing the empty answer of the base item.
 */
package com.zaldarel.ads.internal.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad of the ad service's own, with its whole creative; also the fallback of third-party items.
 */
public class SelfItem extends AdItem {

    private String title;
    private String desc;
    private String pic;
    private String icon;
    private String url;
    private String movie;
    private String resType;
    private int width;
    private int height;
    private double ratio;

    /**
     * postId is not read from the JSON, so the caller passes it in separately.
     */
    public SelfItem(String postId, JSONObject json) throws JSONException {
        this.postId = postId;
        jsonToObject(json);
    }

    @Override
    public void jsonToObject(JSONObject json) throws JSONException {
        // The base runs first so downwarn is read along with the creative fields.
        super.jsonToObject(json);
        this.title = getString("title", json);
        this.desc = getString("desc", json);
        this.pic = getString("pic", json);
        this.icon = getString("icon", json);
        this.url = getString("url", json);
        this.movie = getString("movie", json);
        // The JSON key is "restype", all in lower case.
        this.resType = getString("restype", json);
        this.width = getInt("width", json);
        this.height = getInt("height", json);
        // Without an extra object the ratio stays 0, which the banners turn into their 60 dp
        // fallback.
        if (json.has("extra")) {
            // The key is literally "screen.ratio", one name containing a dot, not a nested path.
            // getJSONObject throws when extra is not an object, and the constructor passes that
            // exception on.
            this.ratio = getDouble("screen.ratio", json.getJSONObject("extra"));
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getPic() {
        return pic;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMovie() {
        return movie;
    }

    @Override
    public String getResType() {
        return resType;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public double getRatio() {
        return ratio;
    }
}
