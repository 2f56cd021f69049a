/*
 * Holds constants of the picks screens; the private constructor keeps instances from being made.
 */
package com.cmcm.orion.picks.api;

/**
 * Constants of the picks ad screens.
 */
public final class Constants {

    /** Log tag of the video ad screens. */
    public static final String TAG = "OrionPicks";

    private Constants() {
    }
}
