/*
 * Gives camera screens a shared camera field and a doOnResume hook that every onResume calls after
 * super.onResume(), so subclasses reopen the camera each time the screen comes back to the front.
 */
package com.drararel.www.activity.video;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Base of the camera screen: it holds the open camera and runs doOnResume() each time the
 * screen comes to the front, after the activity itself has resumed.
 */
public abstract class ActivityBase extends Activity {

    /** The open camera, or null while none is open. */
    protected Camera camera;

    @Override
    protected void onResume() {
        // Android throws if an activity's onResume does not reach super.onResume(), which is why
        // super comes first.
        super.onResume();
        doOnResume();
    }

    /** Opens the camera and restarts the preview as needed. */
    protected abstract void doOnResume();
}
