/*
 * Stores a compact user summary in Realm: name, uid, relationship, two flags, and header as a
 * string list.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class User_rm extends RealmObject implements Serializable {

    public String name;

    public RealmList<String> header;

    public boolean is_v;
    public boolean is_vip;
    public int relationship;
    public String uid;

}
