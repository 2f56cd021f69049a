/*
 * Model of one entry of the news list, which is either an article or an ad slot. Equality compares
 * title and detailUrl for articles and uses identity for ad rows, and hashCode follows the same
 * split.
 */
package com.drararel.www.bean;

import com.zaldarel.ads.nati.NativeAdRef;

import java.util.Objects;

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

    /**
     * Two articles are the same when their title and page are; an ad row equals only itself.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // If either side has an adRef the two are unequal, so two distinct ad rows never match and
        // an ad row never matches an article.
        if (!(other instanceof ArticleData) || adRef != null || ((ArticleData) other).adRef != null) {
            return false;
        }
        ArticleData article = (ArticleData) other;
        // Objects.equals treats two nulls as equal, so two articles with null title and null
        // detailUrl match.
        return Objects.equals(title, article.title) && Objects.equals(detailUrl, article.detailUrl);
    }

    @Override
    public int hashCode() {
        // Mirrors equals, so equal articles share a hash; adRef should be set before the object
        // enters a hash-based collection, because setting it changes the hash.
        return adRef != null ? System.identityHashCode(this) : Objects.hash(title, detailUrl);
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
