/*
 * A Dialog whose content is built in the constructor: a dark, rounded vertical box with an
 * indeterminate spinner above a white message. onCreate makes the window background transparent so
 * that only the rounded box shows. tvMessage is public so callers can change the message before or
 * while the dialog shows.
 */
package com.drararel.www.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and a message (tvMessage, "加载中..." until set). Back does
 * not close it and touches outside are ignored; the caller dismisses it.
 */
public class Loading extends Dialog {
    public TextView tvMessage;

    public Loading(Context context) {
        super(context);
        // Requested in the constructor before setContentView, because window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = Math.round(20 * density);
        content.setPadding(padding, padding, padding, padding);
        // Keeps the box at least 120 dp wide so that a short message does not produce a narrow
        // box.
        content.setMinimumWidth(Math.round(120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        content.setBackgroundDrawable(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        content.addView(spinner);

        tvMessage = new TextView(context);
        tvMessage.setText("加载中...");
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = Math.round(10 * density);
        content.addView(tvMessage, messageParams);

        setContentView(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Without this, the dialog window's default background would show around the rounded
            // box.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
