/*
 * Connects the post-detail activity to its layout. The constructor finds each required view in
 * source and stores it, cast where the field is typed, in the activity's fields. Eight views also
 * get a debouncing listener that forwards to target.onClickView and are kept here. unbind clears
 * the target reference, nulls every field it set on the activity and detaches those eight
 * listeners.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the detail screen's views and routes their clicks to onClickView; unbind() must be called only
 * once.
 */
public class PostDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; set to null by unbind, which uses null as the sign that bindings
   * were already cleared.
   */
  private PostDetailActivity target;

  /**
   * This and the following View fields are held only so unbind can remove their click listeners.
   */
  private View moreView;

  private View praiseView;

  private View collectionView;

  private View shareView;

  private View backView;

  private View attentionView;

  private View headLayoutView;

  private View writeBarView;

  @UiThread
  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    this.target = target;

    View view;
    // Views that take a click are kept in fields so unbind() can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_post_detail_more, "field 'iv_post_detail_more' and method 'onClickView'");
    target.iv_post_detail_more = Utils.castView(view, R.id.iv_post_detail_more, "field 'iv_post_detail_more'", ImageView.class);
    moreView = view;
    // ButterKnife's DebouncingOnClickListener lets only the first of a burst of taps through to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views that take no click are only looked up and cast; a missing id makes the lookup throw
    // with the given description.
    target.iv_post_detail_head = Utils.findRequiredViewAsType(source, R.id.iv_post_detail_head, "field 'iv_post_detail_head'", ImageView.class);
    target.iv_post_detail_name = Utils.findRequiredViewAsType(source, R.id.iv_post_details_name, "field 'iv_post_detail_name'", TextView.class);
    target.iv_post_details_titleview = Utils.findRequiredViewAsType(source, R.id.iv_post_details_titleview, "field 'iv_post_details_titleview'", TextView.class);
    target.iv_post_detail_userinfo = Utils.findRequiredView(source, R.id.iv_post_detail_userinfo, "field 'iv_post_detail_userinfo'");
    target.iv_post_detail_praise_text = Utils.findRequiredViewAsType(source, R.id.iv_post_detail_praise_text, "field 'iv_post_detail_praise_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_post_detail_praise_view, "field 'iv_post_detail_praise_view' and method 'onClickView'");
    // The praise view is stored as a plain View, so no cast is done here.
    target.iv_post_detail_praise_view = view;
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.iv_post_detail_praise_icon = Utils.findRequiredViewAsType(source, R.id.iv_post_detail_praise_icon, "field 'iv_post_detail_praise_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_post_detail_collection, "field 'iv_post_detail_collection' and method 'onClickView'");
    target.iv_post_detail_collection = Utils.castView(view, R.id.iv_post_detail_collection, "field 'iv_post_detail_collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post_detail_write_share, "field 'tv_post_detail_write_share' and method 'onClickView'");
    target.tv_post_detail_write_share = Utils.castView(view, R.id.tv_post_detail_write_share, "field 'tv_post_detail_write_share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.iv_post_detail_vip = Utils.findRequiredViewAsType(source, R.id.iv_post_detail_vip, "field 'iv_post_detail_vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_post_details_back, "field 'iv_post_details_back' and method 'onClickView'");
    target.iv_post_details_back = Utils.castView(view, R.id.iv_post_details_back, "field 'iv_post_details_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post_detail_attention, "field 'tv_post_detail_attention' and method 'onClickView'");
    target.tv_post_detail_attention = Utils.castView(view, R.id.tv_post_detail_attention, "field 'tv_post_detail_attention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.topBrackground = Utils.findRequiredView(source, R.id.post_detail_top_back, "field 'topBrackground'");
    target.bottomBrackground = Utils.findRequiredView(source, R.id.post_detail_bottom_back, "field 'bottomBrackground'");
    target.title_bar_layout = Utils.findRequiredView(source, R.id.rl_post_detail_top_layout, "field 'title_bar_layout'");
    // The head layout and write bar have no activity field; only their listener is bound, and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_post_detail_head_layout, "method 'onClickView'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post_detail_write_bar, "method 'onClickView'");
    writeBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_post_detail_more = null;
    target.iv_post_detail_head = null;
    target.iv_post_detail_name = null;
    target.iv_post_details_titleview = null;
    target.iv_post_detail_userinfo = null;
    target.iv_post_detail_praise_text = null;
    target.iv_post_detail_praise_view = null;
    target.iv_post_detail_praise_icon = null;
    target.iv_post_detail_collection = null;
    target.tv_post_detail_write_share = null;
    target.iv_post_detail_vip = null;
    target.iv_post_details_back = null;
    target.tv_post_detail_attention = null;
    target.refreshLayout = null;
    target.rv_list = null;
    target.topBrackground = null;
    target.bottomBrackground = null;
    target.title_bar_layout = null;

    // The anonymous listeners hold the activity through the captured target, so removing them
    // stops these views from keeping the activity reachable.
    moreView.setOnClickListener(null);
    moreView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    writeBarView.setOnClickListener(null);
    writeBarView = null;
  }
}
