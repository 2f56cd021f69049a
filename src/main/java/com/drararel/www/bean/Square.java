/*
 * Square entry with id, name, icon and url; the only constructor sets just name and icon.
 */
package com.drararel.www.bean;

public class Square {
    public String id;
    public String name;
    public String icon;
    public String url;

    public Square(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }
}
