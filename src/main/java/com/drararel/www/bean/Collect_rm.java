/*
 * Realm-stored collect flag, with one row per primary-key id.
 */
package com.drararel.www.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Collect_rm extends RealmObject{

    @PrimaryKey
    public String id;
    public boolean collect;

}
