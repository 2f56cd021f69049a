/*
 * Realm-stored menu: a name plus its list of stored submenu entries.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Menu_rm extends RealmObject {
    public String name;
    public RealmList<Submenus_rm> submenus;
}
