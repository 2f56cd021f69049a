package com.zaldarel.sdk.bean;

import java.util.Map;

/**
 * Display settings of a slot: its show mode ("1" = show one resource, "2" = rotate, "3" = timed
 * rotation) and its items by key.
 */
public class SlotConfig {

    private final String showMode;
    private final Map<String, AdItem> itemMap;

    public SlotConfig(String showMode, Map<String, AdItem> itemMap) {
        this.showMode = showMode;
        this.itemMap = itemMap;
    }

    public String getShowMode() {
        return showMode;
    }

    public Map<String, AdItem> getItemMap() {
        return itemMap;
    }
}
