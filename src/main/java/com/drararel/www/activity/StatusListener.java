package com.drararel.www.activity;

import com.drararel.www.BdjApplication;

/**
 * Told by the application when the playback status of the shared sound player changes.
 */
public interface StatusListener {

    void onStatusChanged(BdjApplication.Status status);
}
