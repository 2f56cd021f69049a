/*
 * Marks a tapped barrage as liked, adds one to its count held as text, rebuilds the shown text
 * with the screen's buildBarrageText, and records the barrage id in likedDanmakuIds.
 */
package com.drararel.www.activity.video;

import com.drararel.www.activity.video.barrage.Barrage;
import com.drararel.www.activity.video.barrage.DanmakuView;
import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;

/**
 * A tap on a barrage likes it once: its like icon and count change at once, and its id joins
 * the likes the screen sends when it pauses.
 */
public class DanmakuClickListener implements DanmakuView.OnDanmakuClickListener {

    private final BarrageFullScreenVideoActivity activity;

    public DanmakuClickListener(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDanmakuClick(Danmaku danmaku) {
        Barrage barrage = danmaku.barrage;
        // A barrage already liked is ignored, so repeated taps count once; a danmaku without a
        // barrage is skipped.
        if (barrage == null || barrage.isLiked) {
            return;
        }
        barrage.isLiked = true;
        int likes = 0;
        try {
            likes = Integer.parseInt(barrage.likeCount);
        } catch (NumberFormatException e) {
            likes = 0;
        }
        barrage.likeCount = String.valueOf(likes + 1);
        // The text is rebuilt after the count changes so the new number is shown.
        danmaku.text = activity.buildBarrageText(barrage);
        // Only a non-empty id is recorded; the like still shows on screen when the id is missing.
        if (activity.likedDanmakuIds != null && barrage.id != null && barrage.id.length() > 0) {
            activity.likedDanmakuIds.add(barrage.id);
        }
    }
}
