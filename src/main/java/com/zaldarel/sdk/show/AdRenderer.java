package com.zaldarel.sdk.show;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.sdk.bean.AdItem;
import com.zaldarel.sdk.bean.AdResource;
import com.zaldarel.sdk.image.ImageLoader;

/**
 * Draws a resource into its ad row: the picture (when there is one) and the title beside it.
 */
class AdRenderer {

    private final Context context;

    /** The owner view is the row that render later receives; it is not kept here. */
    AdRenderer(Context context, SingleLineView owner) {
        this.context = context;
    }

    /**
     * Replaces the row's children with the resource's picture and title. The style type, position
     * and slot id do not change the drawing: every style shows picture and title.
     */
    void render(ViewGroup row, AdItem item, AdResource resource, String styleType, int position, String slotId) {
        row.removeAllViews();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dip(8);
        content.setPadding(padding, padding, padding, padding);

        if (!TextUtils.isEmpty(resource.getImageUrl())) {
            ImageView picture = new ImageView(context);
            LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(dip(48), dip(48));
            pictureParams.rightMargin = padding;
            content.addView(picture, pictureParams);
            ImageLoader.getInstance(context).loadBackground(picture, resource.getImageUrl());
        }
        TextView title = new TextView(context);
        title.setText(resource.getTitle());
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        content.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        row.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dip(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
