package com.zaldarel.sdk.bean;

/**
 * Background of an ad item: a picture address ("false" when there is none) or a colour.
 */
public class BackStyle {

    private final String backImg;
    private final String color;

    public BackStyle(String backImg, String color) {
        this.backImg = backImg;
        this.color = color;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getColor() {
        return color;
    }
}
