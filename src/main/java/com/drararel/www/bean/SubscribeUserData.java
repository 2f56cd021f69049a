/*
 * Serializable list of users to subscribe to, each with profile fields, counts, follow state and
 * the types attached to them.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class SubscribeUserData implements Serializable {

    public List<SubscribeUserItem> list;

    public class SubscribeUserItem implements Serializable {
        public String screen_name;
        public int gender;
        public String header;
        public int uid;
        public boolean is_vip;
        /**
         * is_follow is an int, while is_vip and isHead are booleans.
         */
        public int is_follow;
        public String introduction;
        public int fans_count;
        public int tiezi_count;
        public List<RecommendTypeData.TypeInfo> typeList;
        public boolean isHead;
    }
}
