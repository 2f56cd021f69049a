/*
 * Callbacks BdjPlayer sends for preparing, normal, prepared, progress, seeking, auto-completion
 * and completion rate.
 */
package com.drararel.www.player;

public interface BdjPlayerListener {

    void onProgressReached(int progress);
    void onPreparing();
    void onStartSeek(int progress);

    void onStopSeek(int progress);
    void onFullscreen();
    void onNormal();
    void onAutoComplete();
    void  onProgressRate(final float progressRate);

}
