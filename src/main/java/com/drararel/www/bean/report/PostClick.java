/*
 * Three public strings with matching setters; nothing here checks them, so a field left null stays
 * null in the report that carries this object.
 */
package com.drararel.www.bean.report;

/**
 * Data of an "items_click" report: where the post was clicked, its report type and what opened.
 */
public class PostClick {
    public String source;
    public String type;
    public String content;

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
