/*
 * Plain event carrying an index, a count and a TAG or UPDATE kind, all filled by its only
 * constructor.
 */
package com.drararel.www.module.attention.model;

public class BDJRefreshAttentionEvent {
    public int count;
    public int index;
    public EventType type;

    public enum EventType {
        TAG,
        UPDATE
    }

    public BDJRefreshAttentionEvent(int index, int count, EventType type) {
        this.index = index;
        this.count = count;
        this.type = type;
    }
}
