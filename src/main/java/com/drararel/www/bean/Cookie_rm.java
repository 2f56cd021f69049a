/*
 * Realm entity holding one cookie as a name string and a value string.
 */
package com.drararel.www.bean;

import io.realm.RealmObject;

public class Cookie_rm extends RealmObject {


    public String name;
    public String value;


    public Cookie_rm(String name,String value){
        this.name = name;
        this.value = value;
    }

    /**
     * Realm requires a public no-argument constructor.
     */
    public Cookie_rm() {
    }
}
