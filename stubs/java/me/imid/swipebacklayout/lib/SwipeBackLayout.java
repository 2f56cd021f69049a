// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): a layout around an activity's content that finishes the activity when dragged from the left edge.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A drag that starts within the left edge zone moves the content right; released past a third of
 * the width, it finishes the activity, otherwise the content springs back. Only edge flags with
 * the left bit (1) enable this gesture.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final int LEFT_EDGE_FLAG = 1;

    private final int touchSlop;
    private final int edgeSize;
    private int edgeFlags = LEFT_EDGE_FLAG;
    private Activity activity;
    private View contentView;
    private boolean edgeTouched;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Only the left bit has any effect in this stub, while the library's layout also tracks the
     * right (2) and bottom (8) edges.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Moves the window decor's child into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Unlike the library, the moved child is not given the theme's window background.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                edgeTouched = (edgeFlags & LEFT_EDGE_FLAG) != 0 && downX <= edgeSize && contentView != null;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (edgeTouched && dx > touchSlop && dx > Math.abs(dy)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float offset = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // No edge shadow or scrim is drawn behind the moving content, unlike the library's
                // layout.
                contentView.setTranslationX(offset);
                break;
            case MotionEvent.ACTION_UP:
                // Only the release position counts here, and the activity finishes at once; the
                // library's layout uses a 0.3 threshold by default, also honours a rightward
                // fling, and first slides the content off screen.
                if (offset > getWidth() / 3f && activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    contentView.setTranslationX(0);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                contentView.setTranslationX(0);
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
