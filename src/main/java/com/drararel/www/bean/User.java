/*
 * Author data read straight from public fields; it is Serializable so it can travel inside the
 * PostItem that holds it in u.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Author of a post or comment ("u" in the server JSON); User_rm is its persisted twin.
 */
public class User implements Serializable {

    public String name;

    /**
     * Avatar URLs; the first entry is shown.
     */
    public List<String> header;

    public boolean is_v;
    public boolean is_vip;
    public int relationship;
    public String uid;

}
