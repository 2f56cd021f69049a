/*
 * Builds its whole view in code in the constructor: a horizontal, centred LinearLayout holding an
 * indeterminate ProgressBar and a grey label.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The load-more footer of the app's refresh layouts: a small spinner and "正在加载..." in one
 * centred row. The refresh layout shows it while more items load.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private static final String LOADING_TEXT = "正在加载...";

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted with the display density. At density 3, the 12 dp
        // padding is 36 px, the 20 dp spinner is 60 px and the 8 dp text margin is 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        setPadding(padding, padding, padding, padding);

        int spinnerSize = Math.round(20 * density);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize));

        TextView title = new TextView(context);
        title.setText(LOADING_TEXT);
        title.setTextColor(Color.parseColor("#666666"));
        // The size is in sp, so the label follows the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = Math.round(8 * density);
        addView(title, titleParams);
    }
}
