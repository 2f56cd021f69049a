package com.zaldarel.ads.media;

/**
 * Playback callbacks of a media ad player. No player of this build implements or calls it, so it
 * declares nothing.
 */
public interface MediaListener {
}
