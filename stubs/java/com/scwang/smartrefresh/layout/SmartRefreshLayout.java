// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout around one content view that starts refreshes and load-mores and calls their listeners.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Wraps one content child (declared in XML). A refresh starts on autoRefresh or when the content
 * is at its top and the user pulls down; a load-more starts when the content can no longer scroll
 * down and the user drags or flings up, or, with auto load-more on, when a list scrolls to its
 * end. Each start moves the state, shows the header or footer view and calls the listener on the
 * main looper; finishRefresh and finishLoadMore go back to {@link RefreshState#None}.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int triggerDistance;

    private View headerView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull;
    private boolean noMoreData;

    private RecyclerView watchedList;
    private VelocityTracker velocityTracker;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int dragDirection;

    private final RecyclerView.OnScrollListener autoLoadMoreWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (enableAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // A fixed 64 dp threshold; the library instead triggers at the header's height times its
        // trigger rate.
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    public void setRefreshHeader(RefreshHeader header) {
        headerView = replaceEdgeView(headerView, header, Gravity.TOP);
        updateEdgeViews();
    }

    @Override
    public void setRefreshFooter(RefreshFooter footer) {
        footerView = replaceEdgeView(footerView, footer, Gravity.BOTTOM);
        updateEdgeViews();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** When on, a list that scrolls to its end starts a load-more without any pull. */
    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** When on, pulling up also loads more when the content is too short to scroll at all. */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    /** While set, no load-more starts; the next refresh clears it. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public RefreshState getState() {
        return state;
    }

    /** Starts a refresh as if pulled, unless refresh is off or something is already running. */
    public void autoRefresh() {
        // Nothing is returned here, while the library's autoRefresh returns whether a refresh
        // started.
        if (state != RefreshState.None || !enableRefresh) {
            return;
        }
        noMoreData = false;
        setState(RefreshState.Refreshing);
        // The listener is called on the next main-looper turn, with none of the library's
        // animation that opens the header first.
        handler.post(() -> {
            if (state == RefreshState.Refreshing && refreshListener != null) {
                refreshListener.onRefresh(this);
            } else if (refreshListener == null) {
                // nothing answers this refresh, so it ends here instead of blocking every later pull
                finishRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        // Ends at once with no closing animation, unlike the library, which animates the header
        // shut.
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
    }

    public void finishRefresh(int delayMillis) {
        handler.postDelayed(this::finishRefresh, delayMillis);
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
    }

    public void finishLoadMore(int delayMillis) {
        handler.postDelayed(this::finishLoadMore, delayMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no creator set, this stub shows no header or footer, while the library falls back
        // to built-in ones.
        if (headerView == null && defaultHeaderCreator != null) {
            setRefreshHeader(defaultHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (footerView == null && defaultFooterCreator != null) {
            setRefreshFooter(defaultFooterCreator.createRefreshFooter(getContext(), this));
        }
        View target = findScrollTarget();
        if (target instanceof RecyclerView) {
            watchedList = (RecyclerView) target;
            watchedList.addOnScrollListener(autoLoadMoreWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (watchedList != null) {
            watchedList.removeOnScrollListener(autoLoadMoreWatcher);
            watchedList = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return tryStartDrag(event.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection != 0 || tryStartDrag(event.getY())) {
                    float offset = (event.getY() - downY) * DRAG_RATE;
                    offset = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    View content = getContentView();
                    if (content != null) {
                        content.setTranslationY(offset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                if (dragDirection > 0 && distance >= triggerDistance) {
                    autoRefresh();
                } else if (dragDirection < 0 && (-distance >= triggerDistance || -velocityY >= minFlingVelocity)) {
                    startLoadMore();
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /** Decides from the finger's travel whether a pull starts here; sets dragDirection if so. */
    private boolean tryStartDrag(float y) {
        float dy = y - downY;
        if (state != RefreshState.None || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && enableRefresh && refreshListener != null && !canContentScroll(-1)) {
            dragDirection = 1;
        } else if (dy < 0 && canLoadMore() && !canContentScroll(1)
                && (enableLoadMoreWhenContentNotFull || canContentScroll(-1))) {
            dragDirection = -1;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    private void endDrag() {
        View content = getContentView();
        if (content != null) {
            // Snaps back to zero even when a refresh or load-more starts, whereas the library
            // holds the content open by the header or footer height until the finish call; here
            // the header and footer only toggle visibility over the content edge.
            content.setTranslationY(0);
        }
        dragDirection = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private void startLoadMore() {
        if (state != RefreshState.None || !canLoadMore()) {
            return;
        }
        setState(RefreshState.Loading);
        handler.post(() -> {
            if (state == RefreshState.Loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    private void setState(RefreshState newState) {
        state = newState;
        updateEdgeViews();
    }

    private void updateEdgeViews() {
        if (headerView != null) {
            headerView.setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    /** Swaps the header or footer child; the new one, if it is a View, is laid over the content edge. */
    private View replaceEdgeView(View oldView, Object component, int gravity) {
        if (oldView != null) {
            removeView(oldView);
        }
        // A header or footer that is not itself a View is dropped, whereas the library shows the
        // view its getView returns.
        if (!(component instanceof View)) {
            return null;
        }
        View view = (View) component;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        View target = findScrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    /** The first list or scroll view inside the content, or the content itself. */
    private View findScrollTarget() {
        View content = getContentView();
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView || view instanceof AbsListView
                    || view instanceof ScrollView || view instanceof NestedScrollView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }
}
