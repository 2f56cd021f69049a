// Stand-in for FlowLayout (com.zhy.view.flowlayout): flow layout that builds its tags from a TagAdapter and reports taps on them.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Shows one TagView per adapter item, in wrapping rows. A tap on a tag calls the
 * OnTagClickListener with the TagView, the item position and this layout.
 */
public class TagFlowLayout extends FlowLayout {

    private static final int DEFAULT_TAG_MARGIN_DP = 5;

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Replaces all tags with the views the adapter builds for its items.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Unlike the library, the adapter is not observed, so tags are built only by this call.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(wrapTag(tag, i));
        }
    }

    private TagView wrapTag(View tag, final int position) {
        final TagView tagView = new TagView(getContext());
        MarginLayoutParams params;
        ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
        if (tagParams instanceof MarginLayoutParams) {
            params = new MarginLayoutParams((MarginLayoutParams) tagParams);
        } else {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_TAG_MARGIN_DP, getResources().getDisplayMetrics());
            params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
        }
        tagView.setLayoutParams(params);
        ViewParent oldParent = tag.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(tag);
        }
        tag.setDuplicateParentStateEnabled(true);
        tagView.addView(tag, new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A tap never toggles a checked state here, whereas the library also selects tags up to
        // its max_select limit and reports them to an OnSelectListener, neither of which this stub
        // has.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            }
        });
        return tagView;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
