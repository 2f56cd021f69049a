// Stand-in for FlowLayout (com.zhy.view.flowlayout): frame that wraps one tag view made by the TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holder of one tag inside a TagFlowLayout; the adapter's view is its only child (index 0).
 */
public class TagView extends FrameLayout {

    /**
     * Unlike the library's TagView, not Checkable.
     */
    public TagView(Context context) {
        super(context);
    }
}
