/*
 * Parses an ad whose creative is a web page. The link, icon and screen ratio come from the nested
 * "extra" object, and the same JSON is also parsed into a SelfItem that getDefAdItem returns as
 * the fallback template. The other content getters return null.
 */
package com.zaldarel.ads.internal.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdWebItem extends ThirdItem {

    public SelfItem selfItem;
    public String webLink;
    public String icon;
    public double screen_ratio;
    public String url;

    public ThirdWebItem() {
    }

    /**
     * postId must be set before jsonToObject runs, because the fallback item's id is built from
     * it: postId "42" gives "self.42".
     */
    public ThirdWebItem(String upStatId, JSONObject jsonObject) throws JSONException {
        this.postId = upStatId;
        jsonToObject(jsonObject);
    }

    @Override
    public void jsonToObject(JSONObject json) throws JSONException {
        // Without "extra", webLink, icon and screen_ratio keep their default values.
        if (json.has("extra")) {
            getThirdParams(json.getJSONObject("extra"));
        }
        this.downwarn = getInt("downwarn", json);
        String selfPostId = "self." + this.postId;
        this.selfItem = new SelfItem(selfPostId, json);
    }

    private void getThirdParams(JSONObject obj) throws JSONException {
        this.screen_ratio = getDouble("screen.ratio", obj);
        this.webLink = getString("web.link", obj);
        this.icon = getString("icon", obj);
    }

    @Override
    public SelfItem getDefAdItem() {
        return this.selfItem;
    }

    @Override
    public String getMovie() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getResType() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getPic() {
        return null;
    }

    @Override
    public String getIcon() {
        return this.icon;
    }

    /**
     * 获取屏幕比例
     */
    @Override
    public double getRatio() {
        return this.screen_ratio;
    }
}
