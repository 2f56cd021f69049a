/*
 * Pairs a list of UserData entries with follow_id and count metadata.
 */
package com.drararel.www.bean;

import java.util.List;

public class UserList {
    public UserListInfo info;
    public List<UserData> list;

    public class UserListInfo {
        public String follow_id;
        public int count;
    }
}
