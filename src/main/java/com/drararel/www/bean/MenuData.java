/*
 * Pairs a menuKey string with its list of Menu entries.
 */
package com.drararel.www.bean;

import java.util.List;

public class MenuData {

    public String menuKey;
    public List<Menu> menus;
}
