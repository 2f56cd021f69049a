/*
 * An AjaxCallBack whose onSuccess replaces the barrage screen's recommendList with the list that
 * JsonUtils.parseTagsDetail reads from the response text.
 */
package com.drararel.www.activity.video;

import com.drararel.www.util.JsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Keeps the videos recommended after the barrage video (a list answer) for the recommendation page.
 */
public class VideoRequestCallback extends AjaxCallBack<String> {

    private final BarrageFullScreenVideoActivity activity;

    public VideoRequestCallback(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // This is the list that RecommendItemClickListener reads taps from.
        activity.recommendList = JsonUtils.parseTagsDetail(result);
    }
}
