/*
 * Named menu holding a list of Submenus.
 */
package com.drararel.www.bean;

import java.util.List;

public class Menu {
    public String name;
    public List<Submenus> submenus;
}
