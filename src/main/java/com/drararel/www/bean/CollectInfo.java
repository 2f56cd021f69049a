/*
 * Serializable batch of Collect entries in add_list, tagged with a version string.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class CollectInfo implements Serializable{

    public String version;
    public List<Collect> add_list;

}
