package com.zaldarel.sdk.bean;

/**
 * How one kind of ad is shown: where its resources come from (source type "0" = the slot's own
 * resources, anything else = a third-party source), its style, height and backgrounds.
 */
public class AdItem {

    private final String sourceType;
    private final String styleType;
    /** Height of the ad row in dp; 0 leaves the height to the content. */
    private final int height;
    private final BackStyle backStyle;
    private final BackStyle altBackStyle;

    public AdItem(String sourceType, String styleType, int height, BackStyle backStyle, BackStyle altBackStyle) {
        this.sourceType = sourceType;
        this.styleType = styleType;
        this.height = height;
        this.backStyle = backStyle;
        this.altBackStyle = altBackStyle;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getStyleType() {
        return styleType;
    }

    public int getHeight() {
        return height;
    }

    public BackStyle getBackStyle() {
        return backStyle;
    }

    public BackStyle getAltBackStyle() {
        return altBackStyle;
    }
}
