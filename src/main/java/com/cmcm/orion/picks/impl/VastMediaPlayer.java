/*
 * Wraps a MediaPlayer so it renders into a SurfaceTexture and owns the Surface it builds for it.
 * It releases that Surface when the texture is replaced or the player is released.
 */
package com.cmcm.orion.picks.impl;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * MediaPlayer that draws into a TextureView's SurfaceTexture.
 */
public class VastMediaPlayer extends MediaPlayer {

    /**
     * The Surface this player made and still owns; null before any texture is set and after
     * release.
     */
    private Surface surface;

    /** Draws into texture from now on; the surface made for an earlier texture is released. */
    public void setSurfaceTexture(SurfaceTexture texture) {
        Surface previous = surface;
        // A null texture clears the output, because setSurface(null) is passed on.
        surface = texture == null ? null : new Surface(texture);
        setSurface(surface);
        // The old surface is released only after the player has switched to the new one, so the
        // player never points at a released surface.
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public void release() {
        // The player is released first, so it stops using the surface before the surface is freed.
        super.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
