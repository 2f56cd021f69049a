/*
 * Carries a search tag as an event object; the field is public and mutable.
 */
package com.drararel.www.module.community.model;

public class BDJClickTagEvent {
    public String tag;

    public BDJClickTagEvent(String tag) {
        this.tag = tag;
    }
}
