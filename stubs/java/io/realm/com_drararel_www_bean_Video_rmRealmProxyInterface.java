// Stand-in for Realm Java (io.realm): field accessors generated for the bean com.drararel.www.bean.Video_rm.
package io.realm;

public interface com_drararel_www_bean_Video_rmRealmProxyInterface {

    RealmList<String> realmGet$download();

    long realmGet$duration();

    int realmGet$height();

    int realmGet$long_picture();

    int realmGet$playcount();

    int realmGet$playfcount();

    RealmList<String> realmGet$thumbnail();

    int realmGet$thumbnail_height();

    RealmList<String> realmGet$thumbnail_link();

    RealmList<String> realmGet$thumbnail_picture();

    RealmList<String> realmGet$thumbnail_small();

    int realmGet$thumbnail_width();

    RealmList<String> realmGet$video();

    int realmGet$width();

    void realmSet$download(RealmList<String> download);

    void realmSet$duration(long duration);

    void realmSet$height(int height);

    void realmSet$long_picture(int longPicture);

    void realmSet$playcount(int playcount);

    void realmSet$playfcount(int playfcount);

    void realmSet$thumbnail(RealmList<String> thumbnail);

    void realmSet$thumbnail_height(int thumbnailHeight);

    void realmSet$thumbnail_link(RealmList<String> thumbnailLink);

    void realmSet$thumbnail_picture(RealmList<String> thumbnailPicture);

    void realmSet$thumbnail_small(RealmList<String> thumbnailSmall);

    void realmSet$thumbnail_width(int thumbnailWidth);

    void realmSet$video(RealmList<String> video);

    void realmSet$width(int width);
}
