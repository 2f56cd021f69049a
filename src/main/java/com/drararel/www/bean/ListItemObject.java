/*
 * Mutable model of one feed post, with a private field and accessors per value; being
 * Serializable, a whole post can be put into an Intent or a Bundle. Counts arrive partly as ints
 * (love, cai, favorite) and partly as text (comment, repost, voicetime). Text counts need parsing
 * and a null or "null" check. The class has no equals or hashCode, so list lookups such as indexOf
 * match by identity only. Nothing here keeps type, is_gif, imgUrl and voiceUri consistent with
 * each other.
 */
package com.drararel.www.bean;

import java.io.Serializable;

/**
 * One post of the older feeds (text, picture, GIF, voice, video, or an ad row), filled from the
 * server JSON and from the local cache tables.
 */
public class ListItemObject implements Serializable {
    /**
     * Row id in the local cache table.
     */
    private int id;
    /**
     * Post id.
     */
    private String wid;
    /**
     * Author name.
     */
    private String name;
    /**
     * Author id.
     */
    private String uid;
    /**
     * Author avatar URL.
     */
    private String profile;
    /**
     * Link of the post ("url" in the JSON).
     */
    private String werbo;
    private String weixin_url;
    /**
     * Publish time ("passtime" in the JSON).
     */
    private String addtime;
    private String content;
    /**
     * Post kind as text; the class never checks it against is_gif, imgUrl or voiceUri, so callers
     * keep them in step.
     */
    private String type;
    private String mid;
    /**
     * Picture URL; empty for text and voice posts.
     */
    private String imgUrl;
    /**
     * Local path of the cached picture.
     */
    private String imgPath;
    /**
     * "1" for a GIF.
     */
    private String is_gif;
    /**
     * URL of the first frame of a GIF.
     */
    private String gifFistFrame;
    /**
     * Picture size, 0 when unset; a ratio needs a nonzero width, e.g. 600 by 900 gives 1.5.
     */
    private int width;
    private int height;
    /**
     * Comment count as text; may be "null".
     */
    private String comment;
    /**
     * Share count as text; may be "null".
     */
    private String repost;
    /**
     * Up count.
     */
    private int love;
    /**
     * Down count.
     */
    private int cai;
    /**
     * Collect count.
     */
    private int favorite;
    /**
     * "ding" once the user voted up.
     */
    private String flag;
    /**
     * "cai" once the user voted down.
     */
    private String cai_flag;
    /**
     * Whether the user collected the post.
     */
    private boolean collect;
    /**
     * Voice URL; set only for voice posts.
     */
    private String voiceUri;
    /**
     * Voice length in seconds, as text.
     */
    private String voicetime;
    /**
     * voicelength is stored apart from voicetime, and neither is derived from the other.
     */
    private String voicelength;
    private String noVoiceCmt;
    /**
     * Video URL.
     */
    private String videouri;
    /**
     * playcount and playfcount are text, set independently of each other.
     */
    private String playcount;
    private String playfcount;
    /**
     * Comma-separated theme ids, in the order of theme_name_set.
     */
    private String theme_id_set;
    /**
     * Comma-separated theme names.
     */
    private String theme_name_set;
    /**
     * Marks the reminder row inserted into the list (review and random posts).
     */
    private boolean insertRemind;
    /**
     * Marks an ad row; ad rows are not cached.
     */
    private boolean is_ad;
    /**
     * ad_id, ad_type and ad_url have getters only, so they stay at 0 or null unless filled by
     * deserialization or reflection.
     */
    private int ad_id;
    /**
     * "1" or "2".
     */
    private String ad_type;
    private String ad_url;

    /**
     * Only a setter exists: the cache row id can be written but not read back through this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getWerbo() {
        return werbo;
    }

    public void setWerbo(String werbo) {
        this.werbo = werbo;
    }

    public String getWeixin_url() {
        return weixin_url;
    }

    public void setWeixin_url(String weixin_url) {
        this.weixin_url = weixin_url;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Empty rather than null for text and voice posts, so a check for a picture should test both
     * null and isEmpty.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * imgPath likewise has a setter and no getter here.
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getIs_gif() {
        return is_gif;
    }

    public void setIs_gif(String is_gif) {
        this.is_gif = is_gif;
    }

    public String getGifFistFrame() {
        return gifFistFrame;
    }

    public void setGifFistFrame(String gifFistFrame) {
        this.gifFistFrame = gifFistFrame;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the text as stored; Integer.parseInt("null") throws, so a caller wanting a number
     * must handle null, "null" and non-digits.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRepost() {
        return repost;
    }

    public void setRepost(String repost) {
        this.repost = repost;
    }

    /**
     * love and cai are plain ints with no bounds, and the class never adjusts them when flag or
     * cai_flag changes, so a vote has to update both the count and the flag.
     */
    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getCai() {
        return cai;
    }

    public void setCai(int cai) {
        this.cai = cai;
    }

    /**
     * favorite has a setter but no getter.
     */
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCai_flag() {
        return cai_flag;
    }

    public void setCai_flag(String cai_flag) {
        this.cai_flag = cai_flag;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getVoiceUri() {
        return voiceUri;
    }

    public void setVoiceUri(String voiceUri) {
        this.voiceUri = voiceUri;
    }

    /**
     * Seconds as text, e.g. "15", to be parsed before any arithmetic.
     */
    public String getVoicetime() {
        return voicetime;
    }

    public void setVoicetime(String voicetime) {
        this.voicetime = voicetime;
    }

    public String getVoicelength() {
        return voicelength;
    }

    public void setVoicelength(String voicelength) {
        this.voicelength = voicelength;
    }

    public String getNoVoiceCmt() {
        return noVoiceCmt;
    }

    public void setNoVoiceCmt(String noVoiceCmt) {
        this.noVoiceCmt = noVoiceCmt;
    }

    public String getVideouri() {
        return videouri;
    }

    public void setVideouri(String videouri) {
        this.videouri = videouri;
    }

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public String getPlayfcount() {
        return playfcount;
    }

    public void setPlayfcount(String playfcount) {
        this.playfcount = playfcount;
    }

    public String getTheme_id_set() {
        return theme_id_set;
    }

    /**
     * Ids and names are two parallel comma-separated strings: index i of one matches index i of
     * the other, so ids "3,8" with names "a,b" pair 3 with a; ItemActionCallback.onThemeClick
     * passes such an index.
     */
    public void setTheme_id_set(String theme_id_set) {
        this.theme_id_set = theme_id_set;
    }

    public String getTheme_name_set() {
        return theme_name_set;
    }

    public void setTheme_name_set(String theme_name_set) {
        this.theme_name_set = theme_name_set;
    }

    public boolean isInsertRemind() {
        return insertRemind;
    }

    public void setInsertRemind(boolean insertRemind) {
        this.insertRemind = insertRemind;
    }

    /**
     * No setter exists, so this stays false unless set by deserialization or reflection.
     */
    public boolean isIs_ad() {
        return is_ad;
    }

    public int getAd_id() {
        return ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_url() {
        return ad_url;
    }

}
