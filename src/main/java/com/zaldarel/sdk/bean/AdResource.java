package com.zaldarel.sdk.bean;

import java.util.Map;

/**
 * One creative: its title and picture, where a click goes, where an exposure is reported, which
 * item shows it, and extra values such as "score".
 */
public class AdResource {

    private final String resourceId;
    private final String itemKey;
    private final String title;
    private final String imageUrl;
    private final String clickUrl;
    private final String exposureUrl;
    private Map<String, String> extras;

    public AdResource(String resourceId, String itemKey, String title, String imageUrl, String clickUrl,
                      String exposureUrl) {
        this.resourceId = resourceId;
        this.itemKey = itemKey;
        this.title = title;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.exposureUrl = exposureUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getItemKey() {
        return itemKey;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
