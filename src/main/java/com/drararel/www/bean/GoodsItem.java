/*
 * Mutable holder for a goods entry with a getter and setter per field and no logic. Every value,
 * numbers included, is a String. Callers therefore parse sizes and prices themselves and must cope
 * with null or non-numeric text.
 */
package com.drararel.www.bean;

/**
 * One goods entry of the shop page, also cached in the goods table. Sizes and prices are kept as
 * the strings they come in.
 */
public class GoodsItem {
    private String id;
    private String title;
    /**
     * Prices are text such as "19.9"; compared as strings, "100" sorts before "99", so parse them
     * before comparing or summing.
     */
    private String market_price;
    private String price;
    /**
     * The small and large image variants each carry their own width and height beside the URL.
     */
    private String smallImageUrl;
    /**
     * An aspect ratio needs both sizes parsed, e.g. width "300" and height "200" give 1.5; a
     * height of "0" must be caught before dividing.
     */
    private String smallWidth;
    private String smallHeight;
    private String largeImageUrl;
    private String largeWidth;
    private String largeHeight;
    /**
     * Read through getValume and written through setValume, with the spelling kept in both.
     */
    private String valume;
    /**
     * Link of the entry, stored as given without checks.
     */
    private String taobaoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getSmallWidth() {
        return smallWidth;
    }

    public void setSmallWidth(String smallWidth) {
        this.smallWidth = smallWidth;
    }

    public String getSmallHeight() {
        return smallHeight;
    }

    public void setSmallHeight(String smallHeight) {
        this.smallHeight = smallHeight;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getLargeWidth() {
        return largeWidth;
    }

    public void setLargeWidth(String largeWidth) {
        this.largeWidth = largeWidth;
    }

    public String getLargeHeight() {
        return largeHeight;
    }

    public void setLargeHeight(String largeHeight) {
        this.largeHeight = largeHeight;
    }

    /**
     * 月销量
     */
    public String getValume() {
        return valume;
    }

    public void setValume(String valume) {
        this.valume = valume;
    }

    public String getTaobaoUrl() {
        return taobaoUrl;
    }

    public void setTaobaoUrl(String taobaoUrl) {
        this.taobaoUrl = taobaoUrl;
    }
}
