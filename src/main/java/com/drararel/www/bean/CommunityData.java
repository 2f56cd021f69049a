/*
 * Serializable group of CommunityItem entries under an int id.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityData implements Serializable{

    public int id;
    public List<CommunityItem> list;


}
