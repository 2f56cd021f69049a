/*
 * Realm-stored menu record: a list of menus keyed by a unique menuKey string.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MenuData_rm extends RealmObject {
    public RealmList<Menu_rm> menus;
    @PrimaryKey
    public String menuKey;
}
