/*
 * Returns publishing-related request URLs. Only getRecommendTagUrl builds its URL from several
 * pieces. The others return their starting string unchanged.
 */
package com.drararel.www.utils;

public class PublishUtil {

    public static String getCreateTopicUrl() {
        StringBuffer callUrl = new StringBuffer("http://d.api.jokefeed.example/topic/create/");
        return callUrl.toString();
    }

    public static String getRecommendTagUrl() {
        StringBuffer callUrl = new StringBuffer("http://d.api.jokefeed.example/tag/recommend/topic/");
        // Appends "1/", then the client tag joined by hyphens, then ".json?". The open query lets
        // callers append parameters.
        callUrl.append(1).append("/").append("jokefeed").append("-").append("android").append("-").append("8.2.9").append(".json?");
        return callUrl.toString();
    }

    public static String getPushTopicUrl(){
        StringBuffer callUrl = new StringBuffer("http://d.api.jokefeed.example/topic/push_url_topic");
        return callUrl.toString();
    }

    public static String getSpiderVideoUrl(){
        StringBuffer callUrl = new StringBuffer("http://d.api.jokefeed.example/spider/videourl");
        return callUrl.toString();
    }
}
