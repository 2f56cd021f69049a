/*
 * Adds no behaviour of its own. Both constructors only pass through to RelativeLayout, so the view
 * can be created in code or from XML.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer of the barrage video screen over which the "like" hearts float; it lays out its
 * children as a RelativeLayout.
 */
public class FavorLayout extends RelativeLayout {

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
