/*
 * Callbacks a rewarded video screen gives its host: shown, tapped, finished, or failed with a
 * message.
 */
package com.cmcm.orion.picks.api;

/**
 * Told what happens to a rewarded video on screen.
 */
public interface IncentiveVideoListener {

    void onVideoShown();

    void onVideoClicked();

    /** The video was watched to its end or as far as it can be skipped. */
    void onVideoFinished();

    void onVideoError(String message);
}
