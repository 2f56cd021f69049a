/*
 * Serializable plain record for one banner entry, with no behavior; mtime is kept as a string.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class BannerInfo implements Serializable{

    public int id;
    public int type;
    public String number;
    public String image;
    public String url;
    public String title;
    public String appname;
    public int visible;
    public int weight;
    public int green;
    public String mtime;

}
