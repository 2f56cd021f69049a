/*
 * Overrides measuring to fix the view's size to a width-to-height ratio: it takes the offered
 * width, derives the height, and shrinks both when the height would pass the parent's limit. Both
 * sizes are then passed to RelativeLayout as exact specs, so the children are laid out inside the
 * box that results.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that keeps a width to height ratio: as wide as it may be, and as high as the
 * ratio says, shrunk to fit the height it may have.
 */
public class AspectRatioRelativeLayout extends RelativeLayout {

    /**
     * Starts at 0, so the ratio is off until setAspectRatio is called.
     */
    private float aspectRatio;

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width divided by height; 0, infinite or NaN turns the ratio off. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // A new ratio changes the measured size, so a fresh measure pass is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no usable size to derive from, so in that case RelativeLayout
        // measures as normal.
        if (aspectRatio <= 0 || Float.isInfinite(aspectRatio) || Float.isNaN(aspectRatio)
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For example, width 1080 and ratio 16/9 give 1080 / 1.7778 = 607 after truncation.
        int height = (int) (width / aspectRatio);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED height has no limit, so the height is only capped under AT_MOST or
        // EXACTLY.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
            // The width is taken from the capped height so the ratio holds: with a limit of 500,
            // height 607 becomes 500 and width becomes 500 × 1.7778 = 888.
            width = (int) (height * aspectRatio);
        }
        // EXACTLY specs force RelativeLayout to take exactly this box, whatever its children want.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
