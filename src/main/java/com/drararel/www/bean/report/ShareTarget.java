/*
 * One public string for the platform, filled the same way for both share reports.
 */
package com.drararel.www.bean.report;

/**
 * Data of the "items_share" and "items_sharesuccess" reports: the platform shared to.
 */
public class ShareTarget {
    public String target;

    public void setTarget(String target) {
        this.target = target;
    }
}
