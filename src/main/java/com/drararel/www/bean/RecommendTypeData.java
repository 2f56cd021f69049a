/*
 * Serializable list of recommendable types, each with id, name, item count and a selection flag
 * that SubscribeUserData items reuse.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendTypeData implements Serializable {

    public List<TypeInfo> list;

    public class TypeInfo implements Serializable {
        public int id;
        public String name;
        public int count;
        public boolean isChecked;//是否被选中
    }
}
