/*
 * Realm-storable gif record with full and thumbnail sizes, a long_picture int and five
 * RealmList<String> lists. None of the lists is initialized here, so an unmanaged instance starts
 * with them null.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Gif_rm extends RealmObject implements Serializable{

    public int long_picture;
    public int width;
    public int height;
    public int thumbnail_width;
    public int thumbnail_height;
    public RealmList<String> download_url;
    public RealmList<String> gif_thumbnail;
    public RealmList<String> images;
    public RealmList<String> thumbnail_picture;
    public RealmList<String> thumbnail_link;
}
