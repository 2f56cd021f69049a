/*
 * Model of one article page; nothing here sets data, so getData returns null until it is filled
 * from outside.
 */
package com.drararel.www.bean;

import java.util.List;

/**
 * One page of news articles: {"data":[article, ...]}.
 */
public class FunsBean {
    private List<ArticleData> data;

    public List<ArticleData> getData() {
        return data;
    }
}
