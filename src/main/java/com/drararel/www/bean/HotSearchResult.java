/*
 * Serializable list of HotInfo entries; HotInfo is a non-static inner class holding a name, a
 * count and an isHeader flag.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class HotSearchResult implements Serializable{

     public List<HotInfo> hot_search;
    public class HotInfo{
        public boolean isHeader;
        public String name;
        public int count;
    }

}
