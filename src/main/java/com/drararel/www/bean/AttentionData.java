/*
 * Serializable wrapper holding a list of AttentionUser entries in hot_list.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class AttentionData implements Serializable {

    public List<AttentionUser> hot_list;


}
