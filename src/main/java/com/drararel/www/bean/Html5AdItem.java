/*
 * Plain mutable holder of one grid entry's name and icon, with no checks on either.
 */
package com.drararel.www.bean;

/**
 * One entry of the HTML5 ad grid: its label and the URL of its icon.
 */
public class Html5AdItem {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
