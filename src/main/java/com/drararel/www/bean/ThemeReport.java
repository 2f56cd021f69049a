/*
 * Serializable record of three strings: pid, pname and preport.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class ThemeReport implements Serializable {
    public String pid;
    public String pname;
    public String preport;

}
