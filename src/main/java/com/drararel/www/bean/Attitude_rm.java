/*
 * Realm entity storing an int attitude for each id.
 */
package com.drararel.www.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Attitude_rm extends RealmObject {

    /**
     * Primary key, so there is one row per id.
     */
    @PrimaryKey
    public String id;
    public int attitude;
}
