/*
 * Realm model for one video entry: duration, play counts, video and animated-preview dimensions,
 * and several string lists such as screenshots and video addresses. It extends RealmObject so it
 * can be stored in Realm, and implements the Realm proxy interface, whose realmGet$/realmSet$
 * accessors give Realm one access path per column. Here the accessors only read and write the
 * public fields. Because it is Serializable, instances can also pass through Java serialization.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_drararel_www_bean_Video_rmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Video_rm extends RealmObject implements com_drararel_www_bean_Video_rmRealmProxyInterface, Serializable {
    // 时长
    public long duration;
    // 视频的图片截图
    public RealmList<String> thumbnail ;
    // 视频的地址
    public RealmList<String> video;
    /**
     * Like every RealmList field here, this starts as null on an instance created with new, so
     * readers must null-check it before iterating or calling size.
     */
    public RealmList<String> thumbnail_small ;
    public RealmList<String> download;
    public RealmList<String> thumbnail_picture;
    public int long_picture;
    // 播放次数
    public int playcount;
    public int playfcount;
    public RealmList<String> thumbnail_link;
    // 动图的width
    public int thumbnail_width;
    // 动图的height
    public int thumbnail_height;
    // 视频的width
    public int width;
    // 视频的height
    public int height;

    /**
     * Only a Realm-managed proxy subclass passes the instanceof test and gets its object context
     * injected at construction. A plain new Video_rm() skips this and stays an unmanaged object
     * until it is copied into a Realm.
     */
    public Video_rm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The realmGet$ accessors below return the fields directly and exist to satisfy the proxy
     * interface. A managed proxy subclass can override them to read the stored row instead, so
     * code reading managed objects should use the accessors rather than the fields.
     */
    @Override
    public RealmList realmGet$download() {
        return download;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public int realmGet$long_picture() {
        return long_picture;
    }

    @Override
    public int realmGet$playcount() {
        return playcount;
    }

    @Override
    public int realmGet$playfcount() {
        return playfcount;
    }

    @Override
    public RealmList realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public int realmGet$thumbnail_height() {
        return thumbnail_height;
    }

    @Override
    public RealmList realmGet$thumbnail_link() {
        return thumbnail_link;
    }

    @Override
    public RealmList realmGet$thumbnail_picture() {
        return thumbnail_picture;
    }

    @Override
    public RealmList realmGet$thumbnail_small() {
        return thumbnail_small;
    }

    @Override
    public int realmGet$thumbnail_width() {
        return thumbnail_width;
    }

    @Override
    public RealmList realmGet$video() {
        return video;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    /**
     * Setters assign the reference with no validation, so a RealmList passed in is shared with the
     * caller rather than duplicated.
     */
    @Override
    public void realmSet$download(RealmList download) {
        this.download = download;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$long_picture(int long_picture) {
        this.long_picture = long_picture;
    }

    @Override
    public void realmSet$playcount(int playcount) {
        this.playcount = playcount;
    }

    @Override
    public void realmSet$playfcount(int playfcount) {
        this.playfcount = playfcount;
    }

    @Override
    public void realmSet$thumbnail(RealmList thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$thumbnail_height(int thumbnail_height) {
        this.thumbnail_height = thumbnail_height;
    }

    @Override
    public void realmSet$thumbnail_link(RealmList thumbnail_link) {
        this.thumbnail_link = thumbnail_link;
    }

    @Override
    public void realmSet$thumbnail_picture(RealmList thumbnail_picture) {
        this.thumbnail_picture = thumbnail_picture;
    }

    @Override
    public void realmSet$thumbnail_small(RealmList thumbnail_small) {
        this.thumbnail_small = thumbnail_small;
    }

    @Override
    public void realmSet$thumbnail_width(int thumbnail_width) {
        this.thumbnail_width = thumbnail_width;
    }

    @Override
    public void realmSet$video(RealmList video) {
        this.video = video;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
