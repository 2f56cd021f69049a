/*
 * Plain holder of a single np string.
 */
package com.drararel.www.bean;

public class Info {

    public String np;
}
