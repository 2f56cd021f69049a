package com.zaldarel.ads.media;

/**
 * Playback control of a media ad. No player of this build implements it, so it declares nothing.
 */
public interface MediaPlayerControl {
}
