/*
 * Plain holder for one row of the ad table, read and written through its accessors with no checks.
 */
package com.drararel.www.bean;

/**
 * A reported ad click, kept in the local ad table until it has been sent. state is 1 while the
 * request is pending and 2 once it has to be sent again.
 */
public class AdItem {
    private String adId;
    private String url;
    /**
     * 0 until setState is called, which is neither of the two documented states.
     */
    private int state;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
