/*
 * Reporter whose play, exposure and click callbacks all do nothing, for use where no reporting is
 * wanted.
 */
package com.zaldarel.ads.nati.reporter;

import android.view.View;

public class NoReporter implements Reporter {
    @Override
    public void onPlay(View view) {

    }

    @Override
    public void onExposured(View view) {

    }

    @Override
    public void onClicked(View view) {

    }
}
