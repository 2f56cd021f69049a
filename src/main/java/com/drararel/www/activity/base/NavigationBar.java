package com.drararel.www.activity.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of the older screens, built into a container of the screen's layout: a back
 * button on the left, a middle slot (the title, or a view the screen puts there) and a right slot
 * for the screen's own buttons.
 */
public class NavigationBar {

    private final ViewGroup container;
    private final Button leftButton;
    private final FrameLayout middleSlot;
    private final FrameLayout rightSlot;
    private final TextView titleView;

    public NavigationBar(ViewGroup container) {
        this.container = container;
        Context context = container.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        leftButton = new Button(context);
        leftButton.setText("返回");
        bar.addView(leftButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        middleSlot = new FrameLayout(context);
        bar.addView(middleSlot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        middleSlot.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        rightSlot = new FrameLayout(context);
        bar.addView(rightSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBackgroundResource(int resId) {
        container.setBackgroundResource(resId);
    }

    /** Shows the back button with this listener; null hides it. */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    /** Shows a text title in the middle slot, in place of any view put there. */
    public void setTitle(CharSequence title) {
        middleSlot.removeAllViews();
        titleView.setText(title);
        middleSlot.addView(titleView);
    }

    /** Puts a view in the middle slot, in place of the title. */
    public void setMiddleView(View view) {
        middleSlot.removeAllViews();
        middleSlot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Puts a view in the right slot, in place of what was there. */
    public void setRightView(View view) {
        rightSlot.removeAllViews();
        rightSlot.addView(view);
    }

    /** The right slot, a ViewGroup that screens fill with their buttons. */
    public View getRightView() {
        return rightSlot;
    }
}
