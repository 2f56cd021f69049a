/*
 * A ProgressDialog with no added behaviour; it only gives the dialog its own type.
 */
package com.drararel.www.activity.video;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while the recorded segments are merged and converted.
 */
public class VideoProgressDialog extends ProgressDialog {

    public VideoProgressDialog(Context context) {
        super(context);
    }
}
