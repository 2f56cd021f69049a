/*
 * An overlay that shows progress and then a final message before hiding itself. Visibility is the
 * main state. The overridden setVisibility cancels any scheduled hide and keeps the spinner and
 * the loading flag in step with VISIBLE. finish bypasses that override through
 * super.setVisibility, keeping the box visible with the spinner stopped, and posts a Runnable that
 * hides it later. pendingHide holds that Runnable so that a new start, stop or dismiss, or
 * detaching from the window, can cancel it first.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An overlay box with a spinner and a message, for screens that send something and wait.
 * It starts hidden, whatever the layout says. While shown it takes the touches that land on it.
 *
 * <p>startLoading (or setVisibility(VISIBLE)) shows it spinning; stopLoading, hideLoading and
 * showFailed stop the spinner, leave the current message on screen for a moment and then hide it;
 * dismiss hides it at once.
 */
public class LoadingView extends FrameLayout {
    /** How long the final message stays before the view hides. */
    private static final long MESSAGE_MILLIS = 1000;
    /** A failure message stays a little longer. */
    private static final long FAILURE_MILLIS = 1500;

    /**
     * spinner is null until init runs, and setVisibility checks for that.
     */
    private ProgressBar spinner;
    private TextView messageView;
    /**
     * True from a VISIBLE setVisibility until finish or a hide; isLoading also requires the view
     * to be visible.
     */
    private boolean loading;
    /**
     * The hide posted by finish that has not run yet, or null. It is kept so it can be removed
     * before any later change.
     */
    private Runnable pendingHide;

    public interface HideloadingListener {
        /** Called on the main thread once the view has hidden. */
        void onHide();
    }

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = Math.round(16 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(Math.round(110 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        box.setBackgroundDrawable(background);

        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        box.addView(spinner, new LinearLayout.LayoutParams(Math.round(36 * density), Math.round(36 * density)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = Math.round(8 * density);
        box.addView(messageView, messageParams);

        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable, so touches on the overlay are consumed here instead of reaching the views
        // below.
        setClickable(true);
        // Starts hidden through super, so the spinner keeps its visibility until the next
        // setVisibility call sets it.
        super.setVisibility(GONE);
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    /**
     * Shows the view with the spinner running.
     */
    public void startLoading() {
        setVisibility(VISIBLE);
    }

    /**
     * Stops the spinner, shows the current message for a second, then hides.
     */
    public void stopLoading() {
        finish(MESSAGE_MILLIS, null);
    }

    /**
     * Like stopLoading, then tells the listener once the view has hidden.
     */
    public void hideLoading(HideloadingListener listener) {
        finish(MESSAGE_MILLIS, listener);
    }

    /**
     * Stops the spinner and shows the current message as the failure, then hides.
     */
    public void showFailed() {
        finish(FAILURE_MILLIS, null);
    }

    /**
     * Hides at once, dropping any message still on screen.
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * Whether the spinner is running on screen.
     */
    public boolean isLoading() {
        return loading && getVisibility() == VISIBLE;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * VISIBLE shows the view spinning; any other value hides it and stops the spinner.
     */
    @Override
    public void setVisibility(int visibility) {
        // Cancelling first means that a stop followed quickly by startLoading is not hidden by the
        // earlier stop's delayed Runnable.
        cancelPendingHide();
        if (spinner != null) {
            loading = visibility == VISIBLE;
            spinner.setVisibility(loading ? VISIBLE : GONE);
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A hide that has not run yet is removed, so its listener is not called after the view
        // leaves the window.
        cancelPendingHide();
        super.onDetachedFromWindow();
    }

    private void finish(long delayMillis, final HideloadingListener listener) {
        cancelPendingHide();
        loading = false;
        spinner.setVisibility(GONE);
        // super.setVisibility keeps the view on screen without the override setting loading back
        // to true and showing the spinner again.
        super.setVisibility(VISIBLE);
        // With no message there is nothing to show, so the hide is posted with no delay.
        if (messageView.getText().length() == 0) {
            delayMillis = 0;
        }
        pendingHide = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a later cancel does not try to remove a Runnable that has
                // already run.
                pendingHide = null;
                LoadingView.super.setVisibility(GONE);
                if (listener != null) {
                    listener.onHide();
                }
            }
        };
        // The delay is 1000 ms for stopLoading and hideLoading, 1500 ms for showFailed, or 0 when
        // the message is empty.
        postDelayed(pendingHide, delayMillis);
    }

    private void cancelPendingHide() {
        if (pendingHide != null) {
            removeCallbacks(pendingHide);
            pendingHide = null;
        }
    }
}
