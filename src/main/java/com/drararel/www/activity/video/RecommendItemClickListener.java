/*
 * Reads the tapped position from the barrage screen's recommendList and restarts that screen with
 * the chosen item as EXTRA_VIDEO_DATA.
 */
package com.drararel.www.activity.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drararel.www.bean.ListItemObject;

/**
 * A tapped video of the recommendation page plays on a new barrage screen in place of this one.
 */
public class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    private final BarrageFullScreenVideoActivity activity;

    public RecommendItemClickListener(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive before the recommendations have loaded, or at a position outside the
        // list, are ignored.
        if (activity.recommendList == null || position < 0 || position >= activity.recommendList.size()) {
            return;
        }
        ListItemObject video = activity.recommendList.get(position);
        Intent intent = new Intent(activity, BarrageFullScreenVideoActivity.class);
        intent.putExtra(BarrageFullScreenVideoActivity.EXTRA_VIDEO_DATA, video);
        activity.startActivity(intent);
        // Finishing right after starting means the new screen replaces this one instead of
        // stacking on it.
        activity.finish();
    }
}
