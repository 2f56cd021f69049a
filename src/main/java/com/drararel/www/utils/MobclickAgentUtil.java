/*
 * Sends Umeng analytics events for feed exposures, picking the event ids from the title of the tab
 * currently selected in the SlidingTabLayout. init must run first to store the context and tab
 * layout. recordExposure then rebuilds a one-entry map for that tab through refreshEventKeys and
 * passes the chosen id and a readable label to reportEvent, which forwards them to MobclickAgent
 * and logs them. Both public reporting methods catch and print any exception rather than passing
 * it on.
 */
package com.drararel.www.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drararel.www.net.util.LogUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgentUtil {
    private Context context;
    private static MobclickAgentUtil instance;
    private SlidingTabLayout tabLayout;
    /**
     * Holds at most one entry, keyed by the current tab title. Index 0 is the ad-exposure event id
     * and index 1 is the item-exposure event id.
     */
    private Map<String, String[]> eventsByTitle = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls still create a single shared instance.
     */
    public static synchronized MobclickAgentUtil getInstance() {
        if (instance == null) {
            instance = new MobclickAgentUtil();
        }
        return instance;
    }

    private MobclickAgentUtil() {

    }

    /**
     * Holds on to the tab layout, so every later lookup reads whichever tab is selected at call
     * time.
     */
    public void init(Context context, SlidingTabLayout tabLayout) {
        this.context = context;
        this.tabLayout = tabLayout;
    }

    public void refreshEventKeys() {
        if (tabLayout == null || eventsByTitle == null) return;
        // Clearing first keeps the entry of a previously selected tab out of the map. A title that
        // matches none of the four cases leaves the map empty.
        eventsByTitle.clear();
        String currentTitle = tabLayout.getCurrentTitle();
        if (TextUtils.isEmpty(currentTitle)) return;
        switch (currentTitle) {
            case "图片":
                eventsByTitle.put(currentTitle,
                        new String[]{"provisional_feed_pic_ad_show", "provisional_feed_pic_items_show"});
                break;
            case "笑话":
                eventsByTitle.put(currentTitle,
                        new String[]{"provisional_feed_text_ad_show", "provisional_feed_text_items_show"});
                break;
            case "推荐":
                eventsByTitle.put(currentTitle,
                        new String[]{"provisional_feed_commend_ad_show", "provisional_feed_commend_items_show"});
                break;
            case "视频":
                eventsByTitle.put(currentTitle,
                        new String[]{"provisional_feed_video_ad_show", "provisional_feed_video_items_show"});
                break;
        }
    }

    /**
     * 统计输出内容数量
     */
    public void recordExposure(Context context, String title) {
        try {
            refreshEventKeys();
            if (context == null || TextUtils.isEmpty(title)) return;
            String currentTitle = tabLayout.getCurrentTitle();
            if (TextUtils.isEmpty(currentTitle)) return;
            // A plain substring test: a title of "feed_ad" picks index 0 and sends one event,
            // while "joke" picks index 1 and also sends the shared provisional_items_show event.
            if (title.contains("ad")) {
                // A non-empty map means the current title matched one of the cases, so the lookup
                // by that title finds its array.
                if (eventsByTitle != null && eventsByTitle.size() > 0) {
                    reportEvent(context, eventsByTitle.get(currentTitle)[0], "临时_feed_" + currentTitle + "_广告_实际曝光");
                }
            } else {
                if (eventsByTitle != null && eventsByTitle.size() > 0) {
                    reportEvent(context, eventsByTitle.get(currentTitle)[1], "临时_feed_" + currentTitle + "_内容曝光量");
                    reportEvent(context, "provisional_items_show", "临时统计_帖子曝光量");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportEvent(Context context, String id, String label) {
        try {
            // Events with a null context or an empty id or label are dropped without reporting.
            if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(label)) return;
            MobclickAgent.onEvent(context, id, label);
            LogUtil.errorWithTag("MobclickAgentUtil", "统计行为：" + id + "描述：" + label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
