/*
 * Serves every button of the close dialog: each press first dismisses it, and only the positive
 * button goes on to call exitActivity(true).
 */
package com.drararel.www.activity.video;

import android.content.DialogInterface;

/**
 * The "close barrages?" dialog: OK turns the barrages off and leaves the barrage screen; the other
 * button only closes the dialog.
 */
public class CloseBarrageDialogListener implements DialogInterface.OnClickListener {

    private final BarrageFullScreenVideoActivity activity;

    public CloseBarrageDialogListener(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Negative and neutral presses stop after the dismiss.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.exitActivity(true);
        }
    }
}
