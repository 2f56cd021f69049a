/*
 * Binds UserListAct's views for ButterKnife. The constructor looks up the title, list and refresh
 * layout by id, assigns them to the activity's fields, and sends clicks on both back views to
 * onViewClicked. unbind undoes this once, clearing the fields and listeners; a second call throws
 * IllegalStateException.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserListAct_ViewBinding implements Unbinder {
  private UserListAct target;

  private View ivBackView;

  private View rlBackView;

  /**
   * Each required lookup throws when its id is missing from source, so the bound layout must
   * contain all five ids.
   */
  @UiThread
  public UserListAct_ViewBinding(final UserListAct target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // Both back views forward to the same method, which handles the two ids the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of running
    // again.
    this.target = null;

    target.tvTitle = null;
    target.rlv = null;
    target.srlRefresh = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
