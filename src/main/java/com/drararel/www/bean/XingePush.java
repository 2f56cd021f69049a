/*
 * Nested push payload: field x holds a Content whose jie carries type and id strings.
 */
package com.drararel.www.bean;

public class XingePush {
    public class Jie{
        public String jokeType;
        public String type;
        public String id;
    }
    public class Content{
        public Jie jie;
    }
    public Content x;
}
