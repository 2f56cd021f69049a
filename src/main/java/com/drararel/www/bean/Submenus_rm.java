/*
 * Realm-stored form of Submenus with the same name and url fields.
 */
package com.drararel.www.bean;

import io.realm.RealmObject;

public class Submenus_rm extends RealmObject {
    public String name;
    public String url;
}
