/*
 * Two lists of share options, each option a numeric type with a name.
 */
package com.drararel.www.bean;

import java.util.List;

public class ShareData {
    public List<Share> shareList;
    public List<Share> otherList;
    public class Share{
        public int type;
        public String name;
    }
}
