package com.zaldarel.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * An ad slot: where it sits (position id and type), the orders it shows in turn, the resource of
 * each order, and its display settings.
 */
public class SlotInfo {

    private final String slotId;
    private final String positionId;
    private final String positionType;
    private final List<String> orders;
    private final Map<String, AdResource> resourceMap;
    private final SlotConfig slotConfig;

    public SlotInfo(String slotId, String positionId, String positionType, List<String> orders,
                    Map<String, AdResource> resourceMap, SlotConfig slotConfig) {
        this.slotId = slotId;
        this.positionId = positionId;
        this.positionType = positionType;
        this.orders = orders;
        this.resourceMap = resourceMap;
        this.slotConfig = slotConfig;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionType() {
        return positionType;
    }

    public List<String> getOrders() {
        return orders;
    }

    public Map<String, AdResource> getResourceMap() {
        return resourceMap;
    }

    public SlotConfig getSlotConfig() {
        return slotConfig;
    }
}
