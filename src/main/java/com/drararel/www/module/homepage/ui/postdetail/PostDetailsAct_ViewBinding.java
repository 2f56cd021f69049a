/*
 * Binds the post-detail screen's views into fields of a PostDetailsAct and wires five of them to
 * its onClickView handler, under ButterKnife's Unbinder contract. The constructor looks up each
 * view by id in source, casts it to the field's type and stores it on target. Clickable views are
 * also kept in this class's own fields so that unbind can detach their listeners and clear every
 * field it set. unbind may run only once.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostDetailsAct_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it and uses that null to detect a repeat call.
   */
  private PostDetailsAct target;

  /**
   * These five views are kept only so unbind can remove the click listeners set on them.
   */
  private View viewBack;

  private View viewHeadLayout;

  private View viewAttention;

  private View viewMore;

  private View viewBottomComment;

  /**
   * Annotated to run on the UI thread. An id missing from source, or a view of the wrong class,
   * makes the lookup throw, and the description string names the field and method in that error.
   */
  @UiThread
  public PostDetailsAct_ViewBinding(final PostDetailsAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_post_details_back, "field 'iv_post_details_back' and method 'onClickView'");
    target.iv_post_details_back = Utils.castView(view, R.id.iv_post_details_back, "field 'iv_post_details_back'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener suppresses clicks arriving in quick succession. All five
    // clickable views share target.onClickView, which receives the tapped view as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_post_detail_head_layout, "field 'rl_post_detail_head_layout' and method 'onClickView'");
    target.rl_post_detail_head_layout = Utils.castView(view, R.id.rl_post_detail_head_layout, "field 'rl_post_detail_head_layout'", RelativeLayout.class);
    viewHeadLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // These three views get no listener, so they are only looked up and typed, and unbind just
    // nulls their fields.
    target.title_bar_layout = Utils.findRequiredViewAsType(source, R.id.rl_post_detail_top_layout, "field 'title_bar_layout'", RelativeLayout.class);
    target.iv_post_detail_head = Utils.findRequiredViewAsType(source, R.id.iv_post_detail_head, "field 'iv_post_detail_head'", ImageView.class);
    target.iv_post_detail_vip = Utils.findRequiredViewAsType(source, R.id.iv_post_detail_vip, "field 'iv_post_detail_vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_post_detail_attention, "field 'tv_post_detail_attention' and method 'onClickView'");
    target.tv_post_detail_attention = Utils.castView(view, R.id.tv_post_detail_attention, "field 'tv_post_detail_attention'", TextView.class);
    viewAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The view with id iv_post_detail_more is stored in the field iv_post_detail_collect.
    view = Utils.findRequiredView(source, R.id.iv_post_detail_more, "field 'iv_post_detail_collect' and method 'onClickView'");
    target.iv_post_detail_collect = Utils.castView(view, R.id.iv_post_detail_more, "field 'iv_post_detail_collect'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The refresh layout, list and both empty-state layouts are plain typed lookups with no
    // listener attached.
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.rl_comment_empty_layout = Utils.findRequiredViewAsType(source, R.id.rl_comment_empty_layout, "field 'rl_comment_empty_layout'", RelativeLayout.class);
    target.rl_empty_layout = Utils.findRequiredViewAsType(source, R.id.rl_empty_layout, "field 'rl_empty_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_comment_layout, "field 'll_bottom_comment_layout' and method 'onClickView'");
    target.ll_bottom_comment_layout = Utils.castView(view, R.id.ll_bottom_comment_layout, "field 'll_bottom_comment_layout'", LinearLayout.class);
    viewBottomComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Reverses the constructor by clearing target's fields, then removing and forgetting each click
   * listener, which drops the references those listeners hold to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostDetailsAct target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_post_details_back = null;
    target.rl_post_detail_head_layout = null;
    target.title_bar_layout = null;
    target.iv_post_detail_head = null;
    target.iv_post_detail_vip = null;
    target.tv_post_detail_attention = null;
    target.iv_post_detail_collect = null;
    target.srl_refresh = null;
    target.rv_list = null;
    target.rl_comment_empty_layout = null;
    target.rl_empty_layout = null;
    target.ll_bottom_comment_layout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHeadLayout.setOnClickListener(null);
    viewHeadLayout = null;
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewBottomComment.setOnClickListener(null);
    viewBottomComment = null;
  }
}
