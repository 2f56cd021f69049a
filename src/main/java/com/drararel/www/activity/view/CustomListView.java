/*
 * Drives pull-to-refresh as a small state machine kept in state. Touches move it from DONE through
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING, and only onRefreshComplete() returns it to
 * DONE. The header is shown and hidden purely through its top padding, from -headerHeight (hidden)
 * up to 0 or more. The list also listens to its own scrolling: it records the first visible item,
 * which decides when a pull may start, and fires the fling and load-more callbacks when scrolling
 * stops.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drararel.www.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a pull-to-refresh header (R.layout.list_head) and a load-more footer.
 * <p>
 * Pulling the first row down past the header height and releasing calls OnRefreshListener; the
 * owner calls onRefreshComplete() when its request ends. Scrolling to the last row, or a click
 * on the footer, calls OnLoadListener; the owner drives the footer through getFootView(), whose children have the ids
 * message_list_more_tv (TextView), message_list_more_progressbar (ProgressBar) and
 * message_list_bottom_btn (Button). When a fling comes to rest, OnFlingListener gets the first
 * visible position (the header counts as position 0).
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /** Called when the user asks for fresh data, by pulling or through onRefreshByClick(). */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Called when the list has been scrolled to its last row. */
    public interface OnLoadListener {
        void onLoad();
    }

    /** Called when a fling has come to rest. */
    public interface OnFlingListener {
        void onFling(int firstVisiblePosition);
    }

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /** The header follows the finger at this fraction of the drag distance. */
    private static final float PULL_RATIO = 0.5f;

    private final View headerView;
    private final ImageView arrowImageView;
    private final ProgressBar headerProgressBar;
    private final TextView tipsTextView;
    private final TextView lastUpdatedTextView;
    private int headerHeight;

    private final LinearLayout footView;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private OnFlingListener flingListener;

    private int state = STATE_DONE;
    /**
     * True while a touch sequence is measuring a pull. It is set only when the top row is visible
     * and no refresh is running.
     */
    private boolean tracking;
    /**
     * Y position of the touch where the current pull started.
     */
    private float startY;
    /**
     * Kept by onScroll; 0 means the header row is the first visible one.
     */
    private int firstVisibleItem;
    /**
     * Set when a fling starts, so that only a fling, not a plain drag, reports when it comes to
     * rest.
     */
    private boolean flinging;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        headerView = LayoutInflater.from(context).inflate(R.layout.list_head, this, false);
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        // Measured unconstrained here because its height is needed before any layout pass.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // A top padding of minus its height pushes the header out of sight.
        setHeaderPadding(-headerHeight);
        // Added as not selectable, so it takes no clicks as a list item.
        addHeaderView(headerView, null, false);

        footView = createFootView(context);
        // The footer reads "click to load more", so a click on it asks for the next page too.
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadListener != null) {
                    loadListener.onLoad();
                }
            }
        });
        // Also not selectable; its own click listener handles taps.
        addFooterView(footView, null, false);

        // The list is its own scroll listener. Calling setOnScrollListener later would replace it,
        // which stops the fling and load-more callbacks and the tracking of the first visible
        // item.
        super.setOnScrollListener(this);
    }

    private LinearLayout createFootView(Context context) {
        LinearLayout foot = new LinearLayout(context);
        foot.setOrientation(LinearLayout.HORIZONTAL);
        foot.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        foot.setPadding(padding, padding, padding, padding);
        foot.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The three children carry the ids that owners look up through getFootView(); only the
        // text starts visible.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setId(R.id.message_list_more_progressbar);
        progressBar.setVisibility(View.GONE);
        foot.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView moreText = new TextView(context);
        moreText.setId(R.id.message_list_more_tv);
        moreText.setText(R.string.more_info);
        moreText.setPadding(padding, 0, padding, 0);
        foot.addView(moreText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button bottomButton = new Button(context);
        bottomButton.setId(R.id.message_list_bottom_btn);
        bottomButton.setVisibility(View.GONE);
        foot.addView(bottomButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return foot;
    }

    public View getFootView() {
        return footView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setonLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setonFlingListener(OnFlingListener listener) {
        this.flingListener = listener;
    }

    /**
     * Shows the header in its refreshing state, scrolls to the top and calls the refresh listener,
     * as if the user had pulled the list down.
     */
    public void onRefreshByClick() {
        // Scrolls to the header first, so the fully padded header is in view.
        setSelection(0);
        state = STATE_REFRESHING;
        updateHeader();
        setHeaderPadding(0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Hides the header again and stamps the time of this refresh. */
    public void onRefreshComplete() {
        state = STATE_DONE;
        // Stamps the month, day, hour and minute from the device clock into the last-updated text.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        lastUpdatedTextView.setText("最近更新：" + format.format(new Date()));
        updateHeader();
        setHeaderPadding(-headerHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can start only when the header row is at the top and no refresh is under
                // way.
                if (firstVisibleItem == 0 && state != STATE_REFRESHING) {
                    tracking = true;
                    startY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The list may reach the top in the middle of a drag; tracking then starts from
                // that point, not from the original touch.
                if (!tracking && firstVisibleItem == 0 && state != STATE_REFRESHING) {
                    tracking = true;
                    startY = event.getY();
                }
                if (tracking) {
                    // The drag distance is halved. With a 120 px header, a 300 px drag gives 150,
                    // the release state and a top padding of 30. A 100 px drag gives 50, the pull
                    // state and a padding of -70.
                    int pulled = (int) ((event.getY() - startY) * PULL_RATIO);
                    if (pulled > 0) {
                        state = pulled >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
                        updateHeader();
                        setHeaderPadding(pulled - headerHeight);
                    } else if (state != STATE_DONE) {
                        state = STATE_DONE;
                        updateHeader();
                        setHeaderPadding(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    // Releasing past the header height keeps the header fully shown and starts the
                    // refresh; releasing short of it hides the header.
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        state = STATE_REFRESHING;
                        updateHeader();
                        setHeaderPadding(0);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else if (state == STATE_PULL_TO_REFRESH) {
                        state = STATE_DONE;
                        updateHeader();
                        setHeaderPadding(-headerHeight);
                    }
                }
                break;
            default:
                break;
        }
        // Always passed on, so the list still scrolls during and after a pull.
        return super.onTouchEvent(event);
    }

    private void updateHeader() {
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                tipsTextView.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                tipsTextView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                arrowImageView.setVisibility(View.GONE);
                headerProgressBar.setVisibility(View.VISIBLE);
                tipsTextView.setText("正在刷新...");
                break;
            // DONE shows the same arrow and tip as PULL_TO_REFRESH.
            default:
                arrowImageView.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                tipsTextView.setText("下拉刷新");
                break;
        }
    }

    /**
     * Changes only the top padding, which is how the header is shown, hidden or stretched.
     */
    private void setHeaderPadding(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        if (newState == SCROLL_STATE_FLING) {
            flinging = true;
        } else if (newState == SCROLL_STATE_IDLE) {
            // Reported with the first visible position at rest, once per fling.
            if (flinging && flingListener != null) {
                flingListener.onFling(getFirstVisiblePosition());
            }
            flinging = false;
            // getAdapter() here is the wrapping adapter, so its count includes the header and
            // footer, and the check passes once the footer is reached. It fires on every stop at
            // the bottom, including repeats while a page is still loading.
            if (loadListener != null && getAdapter() != null
                    && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
                loadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Feeds the touch handling, which starts a pull only when this is 0.
        this.firstVisibleItem = firstVisibleItem;
    }
}
