/*
 * One public source string, so all four action reports carry the page in the same field.
 */
package com.drararel.www.bean.report;

/**
 * Data of the comment, favorite, up and down reports: the page the action came from.
 */
public class SourceData {
    public String source;

    public void setSource(String source) {
        this.source = source;
    }
}
