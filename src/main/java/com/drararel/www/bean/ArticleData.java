package com.drararel.www.bean;

import com.zaldarel.ads.nati.NativeAdRef;

/**
 * One article of the news tab. An ad row has type "funs_ad" and carries adRef instead of an
 * article.
 */
public class ArticleData {
    private String title;
    private String detailUrl;

    public String type;
    public NativeAdRef adRef;

    public String getTitle() {
        return title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    @Override
    public String toString() {
        return "ArticleData{" +
                "title='" + title + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
