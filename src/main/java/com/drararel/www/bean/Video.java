/*
 * Public fields for a post's video, filled from the JSON. The media fields are string lists like
 * User.header and the sizes and counts are ints. It is Serializable so it travels inside its
 * PostItem.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Video of a post; Video_rm is its persisted twin.
 */
public class Video implements Serializable {
    // 时长
    public long duration;
    // 视频的图片截图
    public List<String> thumbnail;
    // 视频的地址
    public List<String> video;
    public List<String> thumbnail_small;
    public List<String> download;
    public List<String> thumbnail_picture;
    public int long_picture;
    // 播放次数
    public int playcount;
    public int playfcount;
    public List<String> thumbnail_link;
    public int thumbnail_width;
    public int thumbnail_height;
    // 视频的width
    public int width;
    // 视频的height
    public int height;
}
