/*
 * Realm-storable image record with full and thumbnail sizes, a long_picture int and six
 * RealmList<String> lists. None of the lists is initialized here, so an unmanaged instance starts
 * with them null.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Image_rm extends RealmObject implements Serializable{

    public int width;
    public int height;
    public int long_picture;
    public int thumbnail_width;
    public int thumbnail_height;

    public RealmList<String> thumbnail_small;
    public RealmList<String> thumbnail;
    public RealmList<String> download_url;
    public RealmList<String> big;
    public RealmList<String> thumbnail_link;
    public RealmList<String> thumbnail_picture;
}
