/*
 * Realm-stored feed page keyed by tag, with stored paging info and post items.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PostData_rm extends RealmObject {
    public PostInfo_rm info;
    public RealmList<PostItem_rm> list;
    @PrimaryKey
    public String tag;
}
