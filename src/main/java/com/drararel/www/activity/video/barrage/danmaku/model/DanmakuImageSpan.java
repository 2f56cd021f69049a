/*
 * Wraps a drawable as an ImageSpan aligned to the bottom of its text line, so pictures sit inline
 * in a danmaku's text.
 */
package com.drararel.www.activity.video.barrage.danmaku.model;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A picture inside the text of a danmaku (avatar, divider, like icon), drawn at its bounds.
 */
public class DanmakuImageSpan extends ImageSpan {

    public DanmakuImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BOTTOM);
    }
}
