/*
 * Serializable submenu entry: a display name and its url.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class Submenus implements Serializable{
    public String name;
    public String url;

}
