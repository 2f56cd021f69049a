/*
 * Binds PostListAct's title, list, refresh layout and empty-state layout from the source view, and
 * sends clicks on iv_back and rl_back to the activity's onViewClicked. Each clickable view is kept
 * in its own field only so unbind can detach its listener. unbind throws if called after the
 * target is cleared, then nulls the four bound fields and removes both listeners.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostListAct_ViewBinding implements Unbinder {
  private PostListAct target;

  private View viewIvBack;

  private View viewRlBack;

  @UiThread
  public PostListAct_ViewBinding(final PostListAct target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    // Neither back view is stored on the activity; both share onViewClicked, which switches on the
    // view id, and each click passes through a debouncing listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewRlBack = view;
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
    PostListAct target = this.target;
    // The target is cleared before the fields, so a repeated call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlv = null;
    target.srlRefresh = null;
    target.emptyLayout = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
