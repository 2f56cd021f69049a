/*
 * Serializable flag marking whether the item with this id is collected.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class Collect implements Serializable{

    public String id;
    public boolean collect;

}
