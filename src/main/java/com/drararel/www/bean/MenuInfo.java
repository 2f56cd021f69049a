/*
 * Serializable menu entry holding a display name, a type string and a numeric theme id.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class MenuInfo implements Serializable{
    public String name;
    public String type;
    public int theme_id;

    public MenuInfo() {
    }

    /**
     * Arguments come in the order theme id, name, type.
     */
    public MenuInfo(int theme_id, String name, String type) {
        this.theme_id = theme_id;
        this.name = name;
        this.type = type;
    }
}
