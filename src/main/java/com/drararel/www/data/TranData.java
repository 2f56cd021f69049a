/*
 * Converts between the app's plain beans and their _rm counterparts, which keep their lists as
 * RealmList fields, in both directions. Posts take the deepest path. toPostDataRm and
 * fromPostDataRm copy the tag and hand info and the item list to helpers. Each item then converts
 * its user, its optional image, gif and video, and its top comments through private helpers. Menu
 * data only converts from the _rm side, while user data, its string lists and its cookies convert
 * both ways. Every call builds fresh target objects and copies string lists element by element
 * into new lists, and the single lazily created instance is the only shared state.
 */
package com.drararel.www.data;

import com.drararel.www.bean.Comment;
import com.drararel.www.bean.Comment_rm;
import com.drararel.www.bean.Cookie_rm;
import com.drararel.www.bean.Gif;
import com.drararel.www.bean.Gif_rm;
import com.drararel.www.bean.Image;
import com.drararel.www.bean.Image_rm;
import com.drararel.www.bean.Menu;
import com.drararel.www.bean.MenuData;
import com.drararel.www.bean.MenuData_rm;
import com.drararel.www.bean.Menu_rm;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostData_rm;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.bean.PostInfo_rm;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.PostItem_rm;
import com.drararel.www.bean.Submenus;
import com.drararel.www.bean.Submenus_rm;
import com.drararel.www.bean.User;
import com.drararel.www.bean.UserData;
import com.drararel.www.bean.UserData_rm;
import com.drararel.www.bean.User_rm;
import com.drararel.www.bean.Video;
import com.drararel.www.bean.Video_rm;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class TranData {

    /**
     * Holds the one shared converter. TranData declares no other fields, so the instance carries
     * no conversion state between calls.
     */
    private static TranData instance;

    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists. The
     * inner test, repeated under the class lock, makes a thread that waited while another created
     * the instance reuse it instead of making a second one.
     */
    public static TranData getInstance() {
        if (instance == null) {
            synchronized (TranData.class) {
                if (instance == null) {
                    instance = new TranData();
                }
            }
        }
        return instance;
    }

    /**
     * The tag is copied as is, while info and list go through their converters. Both of those
     * dereference their argument, so a PostData with a null info or null list throws
     * NullPointerException here.
     */
    public PostData_rm toPostDataRm(PostData postData) {
        PostData_rm postDataRm = new PostData_rm();
        postDataRm.tag = postData.tag;
        postDataRm.info = toPostInfoRm(postData.info);
        postDataRm.list = toPostItemRmList(postData.list);

        return postDataRm;
    }

    /**
     * Inverse of toPostDataRm with the same rule: a stored record whose info or list is null
     * throws instead of producing a partial PostData.
     */
    public PostData fromPostDataRm(PostData_rm postDataRm) {
        PostData data = new PostData();
        data.tag = postDataRm.tag;
        data.info = fromPostInfoRm(postDataRm.info);
        data.list = fromPostItemRmList(postDataRm.list);
        return data;
    }

    /**
     * Only count and np are carried across, and the argument must be non-null because its fields
     * are read directly.
     */
    public PostInfo_rm toPostInfoRm(PostInfo postInfo) {
        PostInfo_rm postInfo_rm = new PostInfo_rm();
        postInfo_rm.count = postInfo.count;
        postInfo_rm.np = postInfo.np;
        return postInfo_rm;

    }

    /**
     * Mirror of toPostInfoRm, copying the same two fields back onto a new PostInfo.
     */
    public PostInfo fromPostInfoRm(PostInfo_rm postInfoRm) {
        PostInfo postInfo = new PostInfo();
        postInfo.count = postInfoRm.count;
        postInfo.np = postInfoRm.np;
        return postInfo;
    }


    /**
     * Keeps input order, so item i of the source becomes element i of the RealmList. An empty list
     * gives an empty RealmList, and a null list throws from the for-each loop.
     */
    public RealmList<PostItem_rm> toPostItemRmList(List<PostItem> itemList) {
        RealmList<PostItem_rm> list = new RealmList<>();
        for (PostItem item : itemList) {
            PostItem_rm item_rm = toPostItemRm(item);
            list.add(item_rm);
        }
        return list;
    }

    /**
     * Rebuilds plain items in stored order into a new ArrayList. As with the forward direction, a
     * null RealmList throws rather than yielding an empty result.
     */
    public List<PostItem> fromPostItemRmList(RealmList<PostItem_rm> list) {
        List<PostItem> itemList = new ArrayList<>();
        for (PostItem_rm item_rm : list) {
            PostItem item = fromPostItemRm(item_rm);
            itemList.add(item);
        }
        return itemList;
    }


    /**
     * Scalar fields are copied straight across. The author u is always converted, so every item
     * needs a non-null user with a non-null header list. Image, gif, video and top comments are
     * converted only when present; otherwise this method leaves those _rm fields unassigned.
     */
    private PostItem_rm toPostItemRm(PostItem postItem) {
        PostItem_rm postItemRm = new PostItem_rm();
        postItemRm.id = postItem.id;
        postItemRm.type = postItem.type;
        postItemRm.text = postItem.text;
        postItemRm.status = postItem.status;
        postItemRm.comment = postItem.comment;
        postItemRm.up = postItem.up;
        postItemRm.down = postItem.down;
        postItemRm.forward = postItem.forward;
        postItemRm.is_best = postItem.is_best;
        postItemRm.share_url = postItem.share_url;
        postItemRm.passtime = postItem.passtime;
        // toUserRm reads user.uid immediately, so a post item without a user fails at this line
        // before any media is converted.
        postItemRm.u = toUserRm(postItem.u);
        if (postItem.image != null) {
            postItemRm.image = toImageRm(postItem.image);
        }
        if (postItem.gif != null) {
            postItemRm.gif = toGifRm(postItem.gif);
        }
        if (postItem.video != null) {
            postItemRm.video = toVideoRm(postItem.video);
        }
        // Only a null check guards this call. A non-null but empty comment list still produces an
        // empty RealmList rather than leaving the field unset.
        if (postItem.top_comments != null) {
            postItemRm.top_comments = toCommentRmList(postItem.top_comments);
        }
        postItemRm.is_bookmark = postItem.is_bookmark;
        return postItemRm;
    }

    /**
     * Copies the same set of fields as toPostItemRm in a different order. Changing either method
     * without the other makes data written and read back disagree.
     */
    private PostItem fromPostItemRm(PostItem_rm postItemRm) {
        PostItem postItem = new PostItem();
        postItem.type = postItemRm.type;
        postItem.text = postItemRm.text;
        postItem.status = postItemRm.status;
        postItem.id = postItemRm.id;
        postItem.comment = postItemRm.comment;
        postItem.up = postItemRm.up;
        postItem.down = postItemRm.down;
        postItem.forward = postItemRm.forward;
        postItem.is_best = postItemRm.is_best;
        postItem.share_url = postItemRm.share_url;
        postItem.passtime = postItemRm.passtime;
        // A stored item whose user is null throws here, because fromUserRm reads its argument's
        // fields directly.
        postItem.u = fromUserRm(postItemRm.u);


        // Media stored as null stays unassigned on the rebuilt item. A post round-trips as
        // text-only when it had no image, gif or video.
        if (postItemRm.image != null) {
            postItem.image = fromImageRm(postItemRm.image);
        }
        if (postItemRm.gif != null) {
            postItem.gif = fromGifRm(postItemRm.gif);
        }
        if (postItemRm.video != null) {
            postItem.video = fromVideoRm(postItemRm.video);
        }
        if (postItemRm.top_comments != null) {
            postItem.top_comments = fromCommentRmList(postItemRm.top_comments);
        }

        postItem.is_bookmark = postItemRm.is_bookmark;
        return postItem;
    }

    /**
     * Converts each top comment in order. Every comment must carry a non-null user, because
     * toCommentRm converts the author unconditionally.
     */
    private RealmList<Comment_rm> toCommentRmList(List<Comment> list) {
        RealmList<Comment_rm> commentRmList = new RealmList<>();
        for (Comment comment : list) {
            Comment_rm comment_rm = toCommentRm(comment);
            commentRmList.add(comment_rm);
        }
        return commentRmList;
    }

    /**
     * Inverse of toCommentRmList, returning a new ArrayList in the stored order.
     */
    private List<Comment> fromCommentRmList(RealmList<Comment_rm> list) {
        List<Comment> commentList = new ArrayList<>();
        for (Comment_rm comment_rm : list) {
            Comment comment = fromCommentRm(comment_rm);
            commentList.add(comment);
        }
        return commentList;
    }

    /**
     * Copies eight scalar comment fields plus the author. The author is the only nested object,
     * and a null one throws inside toUserRm.
     */
    private Comment_rm toCommentRm(Comment comment) {
        Comment_rm comment_rm = new Comment_rm();
        comment_rm.voicetime = comment.voicetime;
        comment_rm.status = comment.status;
        comment_rm.hate_count = comment.hate_count;
        comment_rm.cmt_type = comment.cmt_type;
        comment_rm.precid = comment.precid;
        comment_rm.content = comment.content;
        comment_rm.like_count = comment.like_count;
        comment_rm.id = comment.id;
        comment_rm.u = toUserRm(comment.u);

        return comment_rm;
    }

    /**
     * Mirror of toCommentRm over the same eight fields and the author.
     */
    private Comment fromCommentRm(Comment_rm comment_rm) {
        Comment comment = new Comment();
        comment.voicetime = comment_rm.voicetime;
        comment.status = comment_rm.status;
        comment.hate_count = comment_rm.hate_count;
        comment.cmt_type = comment_rm.cmt_type;
        comment.precid = comment_rm.precid;
        comment.content = comment_rm.content;
        comment.like_count = comment_rm.like_count;
        comment.id = comment_rm.id;
        comment.u = fromUserRm(comment_rm.u);

        return comment;
    }

    /**
     * The video, download and thumbnail lists are iterated without checks, so each must be
     * non-null on the source Video. thumbnail_link and thumbnail_picture are optional and only
     * copied when non-empty.
     */
    private Video_rm toVideoRm(Video video) {
        Video_rm video_rm = new Video_rm();

        RealmList<String> videoList = new RealmList<>();
        for (String value : video.video) {
            videoList.add(value);
        }

        RealmList<String> downloadList = new RealmList<>();
        for (String value : video.download) {
            downloadList.add(value);
        }

        RealmList<String> thumbnailList = new RealmList<>();
        for (String value : video.thumbnail) {
            thumbnailList.add(value);
        }

        RealmList<String> thumbnailSmallList = new RealmList<>();
        for (String value : video.thumbnail) {
            thumbnailSmallList.add(value);
        }

        // All list loops above finish before any setter runs, so a null source list throws before
        // video_rm receives any list at all.
        video_rm.realmSet$video(videoList);
        video_rm.realmSet$download(downloadList);
        video_rm.realmSet$thumbnail(thumbnailList);
        video_rm.realmSet$thumbnail_small(thumbnailSmallList);

        // Scalar video fields go through the same accessor methods as the lists rather than direct
        // field assignment.
        video_rm.realmSet$height(video.height);
        video_rm.realmSet$width(video.width);
        video_rm.realmSet$playfcount(video.playfcount);
        video_rm.realmSet$playcount(video.playcount);
        video_rm.realmSet$duration(video.duration);
        video_rm.realmSet$long_picture(video.long_picture);
        video_rm.realmSet$thumbnail_width(video.thumbnail_width);
        video_rm.realmSet$thumbnail_height(video.thumbnail_height);

        // Because the check is size greater than zero, an empty thumbnail_link leaves the _rm
        // field unset instead of storing an empty RealmList. For example, 0 links means no call,
        // while 2 links are copied in order.
        if (ListUtils.size(video.thumbnail_link) > 0) {
            RealmList<String> linkList = new RealmList<>();
            for (String value : video.thumbnail_link) {
                linkList.add(value);
            }
            video_rm.realmSet$thumbnail_link(linkList);
        }


        // Same optional rule as thumbnail_link: thumbnail_picture is only copied when ListUtils
        // reports at least one entry.
        if (ListUtils.size(video.thumbnail_picture) > 0) {
            RealmList<String> pictureList = new RealmList<>();
            for (String value : video.thumbnail_picture) {
                pictureList.add(value);
            }
            video_rm.realmSet$thumbnail_picture(pictureList);
        }
        return video_rm;
    }


    /**
     * Reverses toVideoRm. The lists read with realmGet$ are iterated unguarded, so the stored
     * record must have them set, which toVideoRm always does.
     */
    private Video fromVideoRm(Video_rm video_rm) {
        Video video = new Video();
        List<String> videoList = new ArrayList<>();
        for (String value : (RealmList<String>) video_rm.realmGet$video()) {
            videoList.add(value);
        }

        List<String> downloadList = new ArrayList<>();
        for (String value : (RealmList<String>) video_rm.realmGet$download()) {
            downloadList.add(value);
        }

        List<String> thumbnailList = new ArrayList<>();
        for (String value : (RealmList<String>) video_rm.realmGet$thumbnail()) {
            thumbnailList.add(value);
        }

        List<String> thumbnailSmallList = new ArrayList<>();
        for (String value : (RealmList<String>) video_rm.realmGet$thumbnail()) {
            thumbnailSmallList.add(value);
        }

        video.video = videoList;
        video.download = downloadList;
        video.thumbnail = thumbnailList;
        video.thumbnail_small = thumbnailSmallList;

        // Scalars are read back through the same accessors used when writing, so the two methods
        // stay symmetric field for field.
        video.height = video_rm.realmGet$height();
        video.width = video_rm.realmGet$width();
        video.playfcount = video_rm.realmGet$playfcount();
        video.playcount = video_rm.realmGet$playcount();
        video.duration = video_rm.realmGet$duration();
        video.long_picture = video_rm.realmGet$long_picture();
        video.thumbnail_width = video_rm.realmGet$thumbnail_width();
        video.thumbnail_height = video_rm.realmGet$thumbnail_height();

        // A link list that was skipped when empty on the way in is also skipped here, so the
        // Video's thumbnail_link keeps whatever the Video constructor gave it.
        if (ListUtils.size(video_rm.realmGet$thumbnail_link()) > 0) {
            List<String> linkList = new ArrayList<>();
            for (String value : (RealmList<String>) video_rm.realmGet$thumbnail_link()) {
                linkList.add(value);
            }
            video.thumbnail_link = linkList;
        }


        // Same rule for thumbnail_picture: only a stored list with entries is copied into a fresh
        // ArrayList.
        if (ListUtils.size(video_rm.realmGet$thumbnail_picture()) > 0) {
            List<String> pictureList = new ArrayList<>();
            for (String value : (RealmList<String>) video_rm.realmGet$thumbnail_picture()) {
                pictureList.add(value);
            }
            video.thumbnail_picture = pictureList;
        }

        return video;
    }


    /**
     * images, download_url and gif_thumbnail are required and copied unconditionally.
     * thumbnail_link and thumbnail_picture are optional, as in toVideoRm.
     */
    private Gif_rm toGifRm(Gif gif) {
        Gif_rm gif_rm = new Gif_rm();
        RealmList<String> imageList = new RealmList<>();
        for (String value : gif.images) {
            imageList.add(value);
        }
        RealmList<String> downloadList = new RealmList<>();
        for (String value : gif.download_url) {
            downloadList.add(value);
        }
        RealmList<String> gifThumbnailList = new RealmList<>();
        for (String value : gif.gif_thumbnail) {
            gifThumbnailList.add(value);
        }

        // The three required lists are assigned only after all three loops finish, so a null list
        // aborts the conversion with nothing attached.
        gif_rm.images = imageList;
        gif_rm.download_url = downloadList;
        gif_rm.gif_thumbnail = gifThumbnailList;

        // Size and long_picture fields are plain values copied directly.
        gif_rm.height = gif.height;
        gif_rm.width = gif.width;
        gif_rm.long_picture = gif.long_picture;
        gif_rm.thumbnail_width = gif.thumbnail_width;
        gif_rm.thumbnail_height = gif.thumbnail_height;

        // An empty or absent thumbnail_link is not stored. On the way back, fromGifRm likewise
        // leaves the field untouched.
        if (ListUtils.size(gif.thumbnail_link) > 0) {
            RealmList<String> linkList = new RealmList<>();
            for (String value : gif.thumbnail_link) {
                linkList.add(value);
            }
            gif_rm.thumbnail_link = linkList;
        }


        // thumbnail_picture follows the same size-greater-than-zero rule as thumbnail_link.
        if (ListUtils.size(gif.thumbnail_picture) > 0) {
            RealmList<String> pictureList = new RealmList<>();
            for (String value : gif.thumbnail_picture) {
                pictureList.add(value);
            }
            gif_rm.thumbnail_picture = pictureList;
        }
        return gif_rm;
    }

    /**
     * Mirrors toGifRm: the three required lists are copied unguarded, relying on toGifRm having
     * always set them.
     */
    private Gif fromGifRm(Gif_rm gif_rm) {
        Gif gif = new Gif();
        List<String> imageList = new ArrayList<>();
        for (String value : (RealmList<String>) gif_rm.images) {
            imageList.add(value);
        }
        gif.images = imageList;

        List<String> downloadList = new ArrayList<>();
        for (String value : (RealmList<String>) gif_rm.download_url) {
            downloadList.add(value);
        }
        gif.download_url = downloadList;

        List<String> gifThumbnailList = new ArrayList<>();
        for (String value : (RealmList<String>) gif_rm.gif_thumbnail) {
            gifThumbnailList.add(value);
        }
        gif.gif_thumbnail = gifThumbnailList;

        gif.height = gif_rm.height;
        gif.width = gif_rm.width;
        gif.long_picture = gif_rm.long_picture;
        gif.thumbnail_width = gif_rm.thumbnail_width;
        gif.thumbnail_height = gif_rm.thumbnail_height;

        // Optional link list, copied only when the stored list has entries.
        if (ListUtils.size(gif_rm.thumbnail_link) > 0) {
            List<String> linkList = new ArrayList<>();
            for (String value : (RealmList<String>) gif_rm.thumbnail_link) {
                linkList.add(value);
            }
            gif.thumbnail_link = linkList;
        }


        // Optional picture list, same rule as the link list above.
        if (ListUtils.size(gif_rm.thumbnail_picture) > 0) {
            List<String> pictureList = new ArrayList<>();
            for (String value : (RealmList<String>) gif_rm.thumbnail_picture) {
                pictureList.add(value);
            }
            gif.thumbnail_picture = pictureList;
        }
        return gif;
    }

    /**
     * Unlike the video and gif converters, every list here is optional and guarded by a size
     * check. An Image whose lists are all empty still converts, keeping only its five scalar
     * fields.
     */
    private Image_rm toImageRm(Image image) {
        Image_rm image_rm = new Image_rm();

        // Each list block builds a new RealmList only when the source has entries. For example,
        // big with 3 URLs becomes a 3-element RealmList in the same order.
        if (ListUtils.size(image.big) > 0) {
            RealmList<String> bigList = new RealmList<>();
            for (String value : image.big) {
                bigList.add(value);
            }
            image_rm.big = bigList;
        }

        if (ListUtils.size(image.download_url) > 0) {
            RealmList<String> downloadList = new RealmList<>();
            for (String value : image.download_url) {
                downloadList.add(value);
            }
            image_rm.download_url = downloadList;
        }

        if (ListUtils.size(image.thumbnail_small) > 0) {
            RealmList<String> smallList = new RealmList<>();
            for (String value : image.thumbnail_small) {
                smallList.add(value);
            }
            image_rm.thumbnail_small = smallList;
        }

        if (ListUtils.size(image.thumbnail) > 0) {
            RealmList<String> thumbnailList = new RealmList<>();
            for (String value : image.thumbnail) {
                thumbnailList.add(value);
            }
            image_rm.thumbnail = thumbnailList;
        }

        // Scalar dimensions and long_picture are always copied, whatever the list checks above
        // decided.
        image_rm.height = image.height;
        image_rm.width = image.width;
        image_rm.long_picture = image.long_picture;
        image_rm.thumbnail_width = image.thumbnail_width;
        image_rm.thumbnail_height = image.thumbnail_height;

        if (ListUtils.size(image.thumbnail_link) > 0) {
            RealmList<String> linkList = new RealmList<>();
            for (String value : image.thumbnail_link) {
                linkList.add(value);
            }
            image_rm.thumbnail_link = linkList;
        }


        if (ListUtils.size(image.thumbnail_picture) > 0) {
            RealmList<String> pictureList = new RealmList<>();
            for (String value : image.thumbnail_picture) {
                pictureList.add(value);
            }
            image_rm.thumbnail_picture = pictureList;
        }

        return image_rm;
    }


    /**
     * Reverses toImageRm with the same guards, so a list that was skipped on the way in stays
     * unassigned on the rebuilt Image.
     */
    private Image fromImageRm(Image_rm imageRm) {
        Image image = new Image();
        if (ListUtils.size(imageRm.big) > 0) {
            List<String> bigList = new ArrayList<>();
            for (String value : (RealmList<String>) imageRm.big) {
                bigList.add(value);
            }
            image.big = bigList;
        }

        if (ListUtils.size(imageRm.download_url) > 0) {
            List<String> downloadList = new ArrayList<>();
            for (String value : (RealmList<String>) imageRm.download_url) {
                downloadList.add(value);
            }
            image.download_url = downloadList;
        }

        if (ListUtils.size(imageRm.thumbnail_small) > 0) {
            List<String> smallList = new ArrayList<>();
            for (String value : (RealmList<String>) imageRm.thumbnail_small) {
                smallList.add(value);
            }
            image.thumbnail_small = smallList;
        }

        // The thumbnail list is copied into a fresh ArrayList and assigned to image.thumbnail,
        // matching the field it came from.
        if (ListUtils.size(imageRm.thumbnail) > 0) {
            List<String> bigList = new ArrayList<>();
            for (String value : (RealmList<String>) imageRm.thumbnail) {
                bigList.add(value);
            }
            image.thumbnail = bigList;
        }

        // The scalars are the same five copied by toImageRm, only listed in a different order.
        image.height = imageRm.height;
        image.width = imageRm.width;
        image.thumbnail_width = imageRm.thumbnail_width;
        image.thumbnail_height = imageRm.thumbnail_height;
        image.long_picture = imageRm.long_picture;

        // Optional thumbnail_link, copied only when the stored list has entries.
        if (ListUtils.size(imageRm.thumbnail_link) > 0) {
            List<String> linkList = new ArrayList<>();
            for (String value : (RealmList<String>) imageRm.thumbnail_link) {
                linkList.add(value);
            }
            image.thumbnail_link = linkList;
        }


        // Optional thumbnail_picture, copied only when the stored list has entries.
        if (ListUtils.size(imageRm.thumbnail_picture) > 0) {
            List<String> pictureList = new ArrayList<String>();
            for (String value : (RealmList<String>) imageRm.thumbnail_picture) {
                pictureList.add(value);
            }
            image.thumbnail_picture = pictureList;
        }

        return image;
    }

    /**
     * Copies five scalar user fields, then copies the header list element by element. header is
     * iterated unguarded, so a user with a null header throws here.
     */
    private User_rm toUserRm(User user) {
        User_rm user_rm = new User_rm();
        user_rm.uid = user.uid;
        user_rm.is_vip = user.is_vip;
        user_rm.is_v = user.is_v;
        user_rm.name = user.name;
        user_rm.relationship = user.relationship;

        RealmList<String> stringList = new RealmList<>();
        for (String value : user.header) {
            stringList.add(value);
        }
        user_rm.header = stringList;

        return user_rm;
    }

    /**
     * Mirror of toUserRm. The stored header list is always set by toUserRm, which this loop relies
     * on.
     */
    private User fromUserRm(User_rm user_rm) {
        User user = new User();
        user.uid = user_rm.uid;
        user.is_vip = user_rm.is_vip;
        user.is_v = user_rm.is_v;
        user.name = user_rm.name;
        user.relationship = user_rm.relationship;

        List<String> headerList = new ArrayList<>();
        for (String value : (RealmList<String>) user_rm.header) {
            headerList.add(value);
        }
        user.header = headerList;
        return user;
    }


    /**
     * Menus are only converted in this direction here. menuKey is copied and the menu list is
     * rebuilt, with an empty source giving an empty list.
     */
    public MenuData fromMenuDataRm(MenuData_rm menuDataRm) {
        MenuData menuData = new MenuData();
        menuData.menuKey = menuDataRm.menuKey;
        menuData.menus = fromMenuRmList(menuDataRm.menus);
        return menuData;
    }


    /**
     * Unlike the post list converters, this walks the RealmList only after ListUtils.size reports
     * entries. Otherwise it returns the freshly made, empty ArrayList.
     */
    private List<Menu> fromMenuRmList(RealmList<Menu_rm> menuRmList) {
        List<Menu> menuList = new ArrayList<>();
        if (ListUtils.size(menuRmList) > 0) {
            for (Menu_rm menu_rm : menuRmList) {
                menuList.add(fromMenuRm(menu_rm));
            }
        }
        return menuList;
    }

    /**
     * Each menu carries a name and a nested submenu list, converted by the same guarded pattern.
     */
    private Menu fromMenuRm(Menu_rm menu_rm) {
        Menu menu = new Menu();
        menu.name = menu_rm.name;
        menu.submenus = fromSubmenusRmList(menu_rm.submenus);
        return menu;
    }


    /**
     * Returns a new list in stored order. If ListUtils reports no entries, the result is empty
     * rather than the loop being entered.
     */
    private List<Submenus> fromSubmenusRmList(RealmList<Submenus_rm> submenusRmList) {
        List<Submenus> submenusList = new ArrayList<>();
        if (ListUtils.size(submenusRmList) > 0) {
            for (Submenus_rm submenu_rm : submenusRmList) {
                submenusList.add(fromSubmenusRm(submenu_rm));
            }
        }
        return submenusList;
    }

    /**
     * A submenu holds just a name and url, both copied as is.
     */
    private Submenus fromSubmenusRm(Submenus_rm submenusRm) {
        Submenus submenus = new Submenus();
        submenus.name = submenusRm.name;
        submenus.url = submenusRm.url;
        return submenus;
    }


    /**
     * Copies the profile fields one by one. Cookies come from the cookieRms field through
     * fromCookieRmList. The like, hate and collect lists go through fromStringRealmList, which
     * yields an empty list when ListUtils reports no entries.
     */
    public UserData fromUserDataRm(UserData_rm userDataRm) {
        UserData userData = new UserData();
        userData.id = userDataRm.id;
        userData.username = userDataRm.username;
        userData.is_vip = userDataRm.is_vip;
        userData.cookies = fromCookieRmList(userDataRm.cookieRms);
        userData.background_image = userDataRm.background_image;
        userData.profile_image = userDataRm.profile_image;
        userData.sex = userDataRm.sex;
        userData.fans_count = userDataRm.fans_count;
        userData.follow_count = userDataRm.follow_count;
        userData.level = userDataRm.level;
        userData.phone = userDataRm.phone;
        userData.v_desc = userDataRm.v_desc;
        userData.trade_ruler = userDataRm.trade_ruler;
        userData.birthday = userDataRm.birthday;
        userData.manager = userDataRm.manager;
        userData.tiezi_count = userDataRm.tiezi_count;
        userData.bookmark = userDataRm.bookmark;
        userData.comment_count = userDataRm.comment_count;
        userData.profile_image_large = userDataRm.profile_image_large;
        userData.total_cmt_like_count = userDataRm.total_cmt_like_count;

        userData.likeList = fromStringRealmList(userDataRm.likeList);
        userData.hateList = fromStringRealmList(userDataRm.hateList);
        userData.collectList = fromStringRealmList(userDataRm.collectList);
        return userData;
    }


    /**
     * Inverse of fromUserDataRm: cookies are stored under cookieRms, and the three id lists go
     * through toStringRealmList. An absent list is therefore stored as an empty RealmList, not
     * left unset.
     */
    public UserData_rm toUserDataRm(UserData userData) {
        UserData_rm userDataRm = new UserData_rm();

        userDataRm.username = userData.username;
        userDataRm.id = userData.id;
        userDataRm.is_vip = userData.is_vip;

        userDataRm.cookieRms = toCookieRmList(userData.cookies);

        userDataRm.background_image = userData.background_image;
        userDataRm.profile_image = userData.profile_image;
        userDataRm.sex = userData.sex;
        userDataRm.fans_count = userData.fans_count;
        userDataRm.follow_count = userData.follow_count;
        userDataRm.level = userData.level;
        userDataRm.phone = userData.phone;
        userDataRm.v_desc = userData.v_desc;
        userDataRm.trade_ruler = userData.trade_ruler;
        userDataRm.birthday = userData.birthday;
        userDataRm.manager = userData.manager;
        userDataRm.tiezi_count = userData.tiezi_count;
        userDataRm.bookmark = userData.bookmark;
        userDataRm.comment_count = userData.comment_count;
        userDataRm.profile_image_large = userData.profile_image_large;
        userDataRm.total_cmt_like_count = userData.total_cmt_like_count;
        userDataRm.likeList = toStringRealmList(userData.likeList);
        userDataRm.hateList = toStringRealmList(userData.hateList);
        userDataRm.collectList = toStringRealmList(userData.collectList);
        return userDataRm;
    }


    /**
     * Always returns a new RealmList. When ListUtils reports a size of zero or less, it returns
     * early with an empty one; otherwise values keep their order, so ["a","b"] becomes a RealmList
     * of "a","b".
     */
    public RealmList<String> toStringRealmList(List<String> list) {
        RealmList<String> realmList = new RealmList<>();
        if (ListUtils.size(list) <= 0) {
            return realmList;
        }
        for (String value : list) {
            realmList.add(value);
        }

        return realmList;
    }


    /**
     * Counterpart of toStringRealmList, returning a new ArrayList that is empty when ListUtils
     * reports no entries.
     */
    public List<String> fromStringRealmList(RealmList<String> realmList) {
        List<String> list = new ArrayList<>();
        if (ListUtils.size(realmList) <= 0) {
            return list;
        }
        for (String value : realmList) {
            list.add(value);
        }

        return list;
    }


    /**
     * Keeps only each cookie's name and value, so the domain, path, expiry and flags of the okhttp
     * Cookie are not stored. Any exception in the loop is logged and the list built so far is
     * returned. If the third of five cookies throws, the result holds the first two.
     */
    public RealmList<Cookie_rm> toCookieRmList(List<Cookie> cookies) {
        RealmList<Cookie_rm> result = new RealmList<>();
        try {
            if (ListUtils.size(cookies) > 0) {
                Cookie_rm cookieRm;
                for (Cookie cookie : cookies) {
                    String value = cookie.value();
                    cookieRm = new Cookie_rm(cookie.name(), value);
                    result.add(cookieRm);
                    // Logs only the cookie name, not its value.
                    LogUtil.info("TranData", "tranCookies cookiename " + cookie.name());
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithTag("TranData ", e.toString());
        }


        return result;
    }


    /**
     * The result is a RealmList used through the List type. It is empty when ListUtils reports no
     * stored cookies.
     */
    public List<Cookie> fromCookieRmList(RealmList<Cookie_rm> cookieRms) {
        List<Cookie> list = new RealmList<>();
        if (ListUtils.size(cookieRms) <= 0) {
            return list;
        }
        Cookie cookie;
        for (Cookie_rm cookieRm : cookieRms) {
            // Rebuilds each cookie from the stored name and value, with its host-only domain set
            // to the literal "cookies". okhttp's Cookie.Builder needs a name, value and domain
            // before build() succeeds, and with no expiry set the rebuilt cookie is not
            // persistent.
            cookie = new Cookie.Builder()
                    .hostOnlyDomain("cookies")
                    .name(cookieRm.name)
                    .value(cookieRm.value)
                    .build();
            list.add(cookie);
            // Logs only the cookie name, matching toCookieRmList.
            LogUtil.info("TranData", "tranCookies cookiename " + cookieRm.name);
        }
        return list;
    }
}
