/*
 * All three values are public and set once in the constructor. For type 0 the main comment sits at
 * row 0, so groupPosition is 0 in that case.
 */
package com.drararel.www.eventbus;

import com.drararel.www.bean.ChildrenInfo;

/**
 * A tap on a comment of the comment detail screen: type 0 for the main comment at row 0, 1 for a
 * reply; groupPosition is the row.
 */
public class ReplyEvent {
    public int type;
    public int groupPosition;
    public ChildrenInfo childrenInfo;

    public ReplyEvent(int type, int groupPosition, ChildrenInfo childrenInfo) {
        this.type = type;
        this.groupPosition = groupPosition;
        this.childrenInfo = childrenInfo;
    }
}
