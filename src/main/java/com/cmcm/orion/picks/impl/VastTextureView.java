/*
 * A plain TextureView subclass with no behaviour of its own; it exists so the layout can name the
 * type.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The TextureView a video ad plays in (id video_full_screen of cm_activity_incentive_video).
 */
public class VastTextureView extends TextureView {

    public VastTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
