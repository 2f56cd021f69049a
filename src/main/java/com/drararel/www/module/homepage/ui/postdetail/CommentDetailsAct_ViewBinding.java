/*
 * Looks up the title, comment list, refresh layout, bottom comment bar, write-comment label and
 * empty-state layout in the inflated source view, and stores each one in a field of the target
 * activity. The bottom comment bar and the back button both send clicks to the target's
 * onViewClicked, which tells them apart by the view it receives. The constructor must run before
 * unbind(). unbind() clears the fields and listeners, and a second call throws because the target
 * reference is already null.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Wires CommentDetailsAct's views and click handlers from the inflated layout; unbind() undoes every
 * binding made here.
 */
public class CommentDetailsAct_ViewBinding implements Unbinder {
  private CommentDetailsAct target;

  /**
   * Kept only so that unbind() can remove the click listener from the bottom comment bar.
   */
  private View bottomCommentLayoutView;

  private View backView;

  @UiThread
  public CommentDetailsAct_ViewBinding(final CommentDetailsAct target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rv_list'", RecyclerView.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_bottom_comment_layout, "field 'll_bottom_comment_layout' and method 'onViewClicked'");
    target.ll_bottom_comment_layout = Utils.castView(view, R.id.ll_bottom_comment_layout, "field 'll_bottom_comment_layout'", LinearLayout.class);
    bottomCommentLayoutView = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_post_detail_write_comment = Utils.findRequiredViewAsType(source, R.id.tv_post_detail_write_comment, "field 'tv_post_detail_write_comment'", TextView.class);
    target.rl_empty_layout = Utils.findRequiredViewAsType(source, R.id.rl_empty_layout, "field 'rl_empty_layout'", RelativeLayout.class);
    // rl_back only gets a click handler and no field; the view is kept so unbind() can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailsAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind() hits the check above instead of
    // nulling fields twice.
    this.target = null;

    target.tvTitle = null;
    target.rv_list = null;
    target.srl_refresh = null;
    target.ll_bottom_comment_layout = null;
    target.tv_post_detail_write_comment = null;
    target.rl_empty_layout = null;

    bottomCommentLayoutView.setOnClickListener(null);
    bottomCommentLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
