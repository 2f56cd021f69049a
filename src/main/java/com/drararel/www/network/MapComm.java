/*
 * Holds a static parameter map; each new MapComm replaces it with a fresh empty HashMap that all
 * instances share.
 */
package com.drararel.www.network;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 公共参数包装类 </p>
 */

public class MapComm {
    //定义参数集合
     private static Map<String,Object> commonParams;

     public MapComm(){
        commonParams = new HashMap<>();
     }
}
