/*
 * Shows a text badge over another view. It rearranges the view tree once, in the constructor, and
 * after that only changes its own layout gravity and visibility. The badge stays GONE until show()
 * picks the gravity for its position and makes it visible. setBadgeBackgroundColor builds a
 * rounded background from the colour.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small label drawn over a target view, e.g. the "+1" that pops up over a vote count.
 * <p>
 * The constructor puts the target into a new FrameLayout that takes the target's place (same
 * index and layout params) in the target's parent; the badge is added to that container on
 * show(). Whoever removes the badge puts the target back in place of the container.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private final FrameLayout container;
    /**
     * Top right unless set; read only when show() runs.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeBackgroundColor;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        this.container = new FrameLayout(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // Hidden until show(), even though it is already in the container.
        setVisibility(View.GONE);
        wrapTarget();
    }

    private void wrapTarget() {
        ViewParent parent = target.getParent();
        // If the target has no ViewGroup parent yet, nothing is wrapped and the badge is never
        // added. The target must therefore be attached before the badge is made.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        // The container takes over the target's index and layout params, so it fills exactly the
        // target's slot.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        group.addView(container, index, params);
        container.addView(target);
        // Added after the target, so the FrameLayout draws the badge on top of it.
        container.addView(this);
    }

    /** One of the POSITION_ constants: a corner of the target or its centre. */
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeBackgroundColor = color;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // 8 dp radius, which is 16 px at density 2.
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
    }

    /** Places the badge at its position and shows it with the given animation. */
    public void show(Animation animation) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            // POSITION_TOP_RIGHT and any unknown value end up here.
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // New params replace any set earlier, so a changed position takes effect on the next
        // show().
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
        if (animation != null) {
            startAnimation(animation);
        }
    }
}
