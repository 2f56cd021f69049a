/*
 * Carries a search keyword as an event object; the field is public and mutable.
 */
package com.drararel.www.module.community.model;

public class BDJSearchEvent {
    public String keyword;

    public BDJSearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
