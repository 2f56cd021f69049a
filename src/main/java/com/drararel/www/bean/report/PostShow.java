/*
 * One public string with a setter, the same kind of report type that PostClick carries.
 */
package com.drararel.www.bean.report;

/**
 * Data of an "items_show" report: the report type of the post that was shown.
 */
public class PostShow {
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
