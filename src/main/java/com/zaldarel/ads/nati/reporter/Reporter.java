/*
 * Callbacks for play, exposure and click events on an ad view, plus a nested listener for ad
 * changes.
 */
package com.zaldarel.ads.nati.reporter;

import android.view.View;

public interface Reporter {
    void onPlay(View view);
    void onExposured(View view);
    void onClicked(View view);


    interface OnChangeAdListener{
        void onChange();
    }
}
