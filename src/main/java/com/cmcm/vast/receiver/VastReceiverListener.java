package com.cmcm.vast.receiver;

import android.content.Intent;

/**
 * Told of the system broadcasts that matter to a playing video: screen off and on, the user
 * unlocking the device, and a change of the media volume.
 */
public interface VastReceiverListener {

    void onScreenOff(Intent intent);

    void onScreenOn(Intent intent);

    void onUserPresent(Intent intent);

    void onVolumeChanged(Intent intent);
}
