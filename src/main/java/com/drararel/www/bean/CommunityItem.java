/*
 * Serializable record of one community entry with counts, display settings and text. isBanner and
 * bannerList let an entry carry BannerInfo items, and themeReport nests a ThemeReport.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityItem implements Serializable{

    public int post_num;
    public int theme_id;
    public int display_level;
    public int today_topic_num;
    public String image_list;
    public String theme_name;
    public boolean isBanner;
    public int sub_number;
    public int is_sub;
    public int colum_set;
    public int visit;
    public String info;
    public String tail;
    public List<BannerInfo> bannerList;
    public ThemeReport themeReport;
    public String image_detail;

}
