/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. The header is kept off
 * screen by a negative top padding equal to its measured height. As the finger moves down,
 * onTouchEvent moves a state machine from DONE through PULL_To_REFRESH to RELEASE_To_REFRESH and
 * reduces that padding by one third of the drag distance. Lifting the finger in RELEASE_To_REFRESH
 * switches to REFRESHING and calls the listener, while lifting it in PULL_To_REFRESH hides the
 * header again. Pulling works only after setonRefreshListener and only while onScroll reports the
 * first row as visible.
 */
package com.zaldarel.sdk.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldarel.sdk.utils.Logger;
import com.zaldarel.sdk.utils.ResUtil;

import java.util.Date;

/**
 * 重写ListView实现下拉刷新的效果:实现对下拉进行设置的监听
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
  /**
   * Header states; state starts at DONE and, in this class, only onTouchEvent changes it.
   */
  private final static int RELEASE_To_REFRESH = 0;
  private final static int PULL_To_REFRESH = 1;
  private final static int REFRESHING = 2;
  private final static int DONE = 3;
  private final static int LOADING = 4;

  // 实际的padding的距离与界面上偏移距离的比例
  private final static int RATIO = 3;

  private LayoutInflater inflater;
  /// 顶部追加的View
  private LinearLayout headView;

  /// 顶部对应的记录下拉的提示文本
  private TextView tipsTextView;
  private TextView lastUpdatedTextView;
  /// 顶部对应的图片
  private ImageView arrowImageView;
  /// 顶部进度页面
  private ProgressBar headProgressBar;

  private RotateAnimation rotateUpAnimation;
  private RotateAnimation rotateDownAnimation;

  /**
   * Natural header height from measureView, used both as the hidden offset and as the drag
   * threshold.
   */
  private int headHeight;
  private int headWidth;
  /// 记录当前接触
  private int pullStartY;
  /**
   * True from entering RELEASE_To_REFRESH until the state falls back, so PULL_To_REFRESH knows to
   * play the rotate-down animation; ACTION_UP clears it.
   */
  private boolean isReleased;//记录当前是否在下拉的过程中是否提出

  /**
   * True from the start of a drag at the top of the list until ACTION_UP; while it is false, moves
   * leave the header alone.
   */
  private boolean isPulling; ///是否在下拉的动作
  private boolean refreshEnabled;//是否启用下拉刷新
  private RefreshListener refreshListener;
  /**
   * Index of the first visible row, with the header at 0, kept current by onScroll.
   */
  private int firstVisibleItem;
  private int state;

  private View footerView;
  ProgressBar footerProgress;
  TextView loadButton;

  private Context context;

  public XListView(Context context) {
    super(context);
    init(context);
  }

  public XListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  @SuppressWarnings("deprecation")
  private void init(Context context) {
    this.context = context;
    this.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
    inflater = LayoutInflater.from(context);
    // The header is inflated without a parent, so measureView falls back to match-parent width and
    // wrap-content height when it has no layout params.
    headView = (LinearLayout) inflater.inflate(ResUtil.getResId(context, ResUtil.ResType.LAYOUT,"list_head"), null);
    arrowImageView = (ImageView) headView.findViewById(ResUtil.getResId(context,ResUtil.ResType.ID,"head_arrowImageView"));
    arrowImageView.setMinimumWidth(70);
    arrowImageView.setMinimumHeight(50);
    headProgressBar = (ProgressBar) headView.findViewById(ResUtil.getResId(context,ResUtil.ResType.ID,"head_progressBar"));
    tipsTextView = (TextView) headView.findViewById(ResUtil.getResId(context,ResUtil.ResType.ID,"head_tipsTextView"));
    lastUpdatedTextView = (TextView) headView.findViewById(ResUtil.getResId(context,ResUtil.ResType.ID,"head_lastUpdatedTextView"));

    // Measuring before the first layout gives the height needed to hide the header; a top padding
    // of -headHeight pushes it fully above the list.
    measureView(headView);
    headHeight = headView.getMeasuredHeight();
    headWidth = headView.getMeasuredWidth();

    headView.setPadding(0, -1 * headHeight, 0, 0);

    headView.invalidate();
    addHeaderView(headView);
    // The list listens to its own scrolling to keep firstVisibleItem current.
    setOnScrollListener( this);
    ///listview 加载更多处理
    footerView = inflater.inflate(ResUtil.getResId(context,ResUtil.ResType.LAYOUT,"moredata"),null);
    addFooterView(footerView);
    loadButton = (TextView) footerView.findViewById(ResUtil.getResId(context,ResUtil.ResType.ID,"bt_load"));
    footerProgress = (ProgressBar) footerView.findViewById(ResUtil.getResId(context,ResUtil.ResType.ID,"pg"));
    loadButton.setOnClickListener(new LoadMoreClickListener(this));

    // The up animation turns the arrow from 0 to -180 degrees over 250 ms, and the down animation
    // turns it back over 200 ms; both pivot on the arrow's centre and hold their end position.
    rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateUpAnimation.setInterpolator(new LinearInterpolator());
    rotateUpAnimation.setDuration(250);
    rotateUpAnimation.setFillAfter(true);

    rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateDownAnimation.setInterpolator(new LinearInterpolator());
    rotateDownAnimation.setDuration(200);
    rotateDownAnimation.setFillAfter(true);

    state = DONE;
    // Pull gestures stay off until a listener is set.
    refreshEnabled = false;
  }

  private void measureView(View child) {
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p == null) {
      p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT);
    }
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    // A positive fixed height is measured exactly; match-parent and wrap-content heights are
    // measured unconstrained, so the header reports its natural height.
    if (lpHeight > 0) {
      childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
          MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = MeasureSpec.makeMeasureSpec(0,
          MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  private void fireRefresh() {
    if (refreshListener != null){
      refreshListener.onRefresh();
    }
  }

  /**
   * Updates the header's views for the current state; REFRESHING shows the full header with zero
   * padding, and DONE hides it again with -headHeight.
   */
  public void updateHeaderState() {
    switch (state) {
      case RELEASE_To_REFRESH:
        arrowImageView.setVisibility(View.VISIBLE);
        headProgressBar.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        lastUpdatedTextView.setVisibility(View.VISIBLE);

        arrowImageView.clearAnimation();
        arrowImageView.startAnimation(rotateUpAnimation);

        tipsTextView.setText("松开刷新");
        Logger.d(false,"XListView", "当前状态，松开刷新");
        break;
      case PULL_To_REFRESH:
        headProgressBar.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        lastUpdatedTextView.setVisibility(View.VISIBLE);
        arrowImageView.clearAnimation();
        arrowImageView.setVisibility(View.VISIBLE);
        // 是由RELEASE_To_REFRESH状态转变来的
        if (isReleased) {
          isReleased = false;
          arrowImageView.clearAnimation();
          arrowImageView.startAnimation(rotateDownAnimation);
          tipsTextView.setText("下拉刷新");
        } else {
          tipsTextView.setText("下拉刷新");
        }
        Logger.d(false,"XListView", "当前状态，下拉刷新");
        break;

      case REFRESHING:
        headView.setPadding(0, 0, 0, 0);
        headProgressBar.setVisibility(View.VISIBLE);
        arrowImageView.clearAnimation();
        arrowImageView.setVisibility(View.GONE);
        tipsTextView.setText("正在刷新...");
        lastUpdatedTextView.setVisibility(View.VISIBLE);
        Logger.d(false,"XListView", "当前状态,正在刷新...");
        break;
      case DONE:
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headProgressBar.setVisibility(View.GONE);
        arrowImageView.clearAnimation();

        // DONE resets the arrow to the goicon drawable.
        int anow = ResUtil.getResId(this.context,ResUtil.ResType.DRAWABLE,"goicon");

        arrowImageView.setImageResource(anow);
        tipsTextView.setText("下拉刷新");
        lastUpdatedTextView.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Exceptions from removing the footer are printed and not rethrown.
   */
  public void removeFooter(){
    try{
      this.removeFooterView(footerView);
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    this.firstVisibleItem = firstVisibleItem;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Without a listener, touches go straight to ListView.
    if (!refreshEnabled)
      return super.onTouchEvent(ev);
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The start point is taken only when the top of the list is showing, so a drag further
        // down scrolls normally.
        if (firstVisibleItem == 0 && !isPulling) {
          isPulling = true;
          pullStartY = (int) ev.getY();
          Logger.d(false,"XListView", "在down时候记录当前位置‘");
        }

        break;

      case MotionEvent.ACTION_UP:
        // A release during REFRESHING leaves the state unchanged.
        if (state != REFRESHING && state != LOADING) {
          if (state == DONE) {
          }
          if (state == PULL_To_REFRESH) {
            state = DONE;
            updateHeaderState();
            Logger.d(false,"XListView", "由下拉刷新状态，到done状态");
          }
          if (state == RELEASE_To_REFRESH) {
            state = REFRESHING;
            updateHeaderState();
            fireRefresh();
            Logger.d(false,"XListView", "由松开刷新状态，到done状态");
          }
        }
        isPulling = false;
        isReleased = false;
        break;
      case MotionEvent.ACTION_MOVE:
        int startPos = (int) ev.getY();

        // If the list reaches the top during a drag, the start point is taken here instead of on
        // ACTION_DOWN.
        if (!isPulling && firstVisibleItem == 0) {
          Logger.d(false,"XListView", "在move时候记录下位置");
          isPulling = true;
          pullStartY = startPos;
        }

        if (state == REFRESHING ||!isPulling || state == LOADING) {
          // 保证在设置padding的过程中，当前的位置一直是在head,否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
          break;
        }
        // 推动的过程当中,还在推动状态，而且没有提升header
        if (state == RELEASE_To_REFRESH) {
          // Keeping the selection at row 0 stops the list from scrolling under the finger while
          // the header padding changes.
          setSelection(0);
          // Example with headHeight 60: a drag of 150 px gives 150 / 3 = 50, which is under 60, so
          // the state falls back to PULL_To_REFRESH; a drag back to the start point or above it
          // gives DONE.
          if (((startPos - pullStartY) / RATIO < headHeight)
              && (startPos - pullStartY) > 0) {
            state = PULL_To_REFRESH;
            updateHeaderState();
            Logger.d(false,"XListView", "由松开刷新状态转变到下拉刷新状态");
          }
          // 一下子推到顶了
          else if (startPos - pullStartY <= 0) {
            state = DONE;
            updateHeaderState();
            Logger.d(false,"XListView", "由松开刷新状态转变到done状态");
          }
        }
        if (state == PULL_To_REFRESH) {
          setSelection(0);
          // 下拉到可以进入RELEASE_TO_REFRESH的状态
          if ((startPos - pullStartY) / RATIO >= headHeight) {
            state = RELEASE_To_REFRESH;
            isReleased = true;
            updateHeaderState();
            Logger.d(false,"XListView", "由done或者下拉刷新状态转变到松开刷新");
          }
          // 上推到顶了
          else if (startPos - pullStartY <= 0) {
            state = DONE;
            updateHeaderState();
            Logger.d(false,"XListView", "由DOne或者下拉刷新状态转变到done状态");
          }
        }
        // done状态下
        if (state == DONE) {
          // Any downward drag from DONE starts pulling within the same event, so the padding
          // update below already follows it.
          if (startPos - pullStartY > 0) {
            state = PULL_To_REFRESH;
            updateHeaderState();
          }
        }
        // 更新headView的size
        if (state == PULL_To_REFRESH) {
          // Example with headHeight 60: a drag of 90 px gives a padding of -60 + 30 = -30, so half
          // the header shows.
          headView.setPadding(0, -1 * headHeight
              + (startPos - pullStartY) / RATIO, 0, 0);

        }
        // 更新headView的paddingTop
        if (state == RELEASE_To_REFRESH) {
          // In this state drag / 3 is at least headHeight, so the padding is zero or more and the
          // header can be pushed below its own height.
          headView.setPadding(0, (startPos - pullStartY) / RATIO - headHeight, 0, 0);
        }
        break;
    }
    // Every event still reaches ListView for normal scrolling and clicks.
    return super.onTouchEvent(ev);
  }

  /**
   * Overload for BaseAdapter arguments: it stamps the last-updated text with the current time in
   * the locale's format, then hands the adapter to ListView; a call whose argument is typed as
   * ListAdapter skips this overload.
   */
  public void setAdapter(BaseAdapter adapter) {
    @SuppressWarnings("deprecation")
    String date = new Date().toLocaleString();
    lastUpdatedTextView.setText("最近更新:" + date);
    super.setAdapter(adapter);
  }

  /**
   * Pulling is enabled even when the listener is null; fireRefresh then skips the call.
   */
  public void setonRefreshListener(RefreshListener refreshListener) {
    this.refreshListener = refreshListener;
    refreshEnabled = true;
  }

  RefreshListener getRefreshListener() {
    return refreshListener;
  }

}
