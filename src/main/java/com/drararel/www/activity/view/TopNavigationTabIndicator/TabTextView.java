/*
 * Reads the indicator's tabWidth on every measure pass, so a later change takes effect at the next
 * layout.
 */
package com.drararel.www.activity.view.TopNavigationTabIndicator;

import android.content.Context;
import android.widget.TextView;

/**
 * One tab of an OffLineTabPageIndicator. It knows its index, and takes the width the indicator
 * worked out for its tabs when there is one.
 */
public class TabTextView extends TextView {

    /** The tab's position, which is also the pager page it selects. */
    int tabIndex;

    private final OffLineTabPageIndicator indicator;

    public TabTextView(OffLineTabPageIndicator indicator, Context context) {
        super(context);
        this.indicator = indicator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A tabWidth of 0 or less keeps the text's own width. Otherwise a tab measured at 80px
        // with tabWidth 120 is measured again at exactly 120, keeping the original height spec.
        if (indicator.tabWidth > 0 && getMeasuredWidth() != indicator.tabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.tabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
