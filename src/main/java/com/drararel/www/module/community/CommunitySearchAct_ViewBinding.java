/*
 * Takes the views of CommunitySearchAct from its inflated layout, stores them in the activity's
 * fields and routes the back, clear and search views to onClickView. unbind must run once; after
 * it the fields are null and the three views have no listener.
 */
package com.drararel.www.module.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds the views of CommunitySearchAct and wires the back button, the clear button and the
 * search button, debounced, to onClickView.
 */
public class CommunitySearchAct_ViewBinding implements Unbinder {
  private CommunitySearchAct target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View backView;
  private View clearView;
  private View searchView;

  @UiThread
  public CommunitySearchAct_ViewBinding(final CommunitySearchAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the message names both the field and the click
    // method for that error.
    view = Utils.findRequiredView(source, R.id.rl_back_layout, "field 'rl_back_layout' and method 'onClickView'");
    // castView throws if the view is not a RelativeLayout.
    target.rl_back_layout = Utils.castView(view, R.id.rl_back_layout, "field 'rl_back_layout'", RelativeLayout.class);
    backView = view;
    // DebouncingOnClickListener ignores clicks until its posted re-enable runs, so a fast double
    // tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views share onClickView, which tells them apart by view id.
        target.onClickView(v);
      }
    });
    // The search box is only stored in its field; it gets no click binding.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'iv_search_clear' and method 'onClickView'");
    target.iv_search_clear = Utils.castView(view, R.id.iv_search_clear, "field 'iv_search_clear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClickView'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunitySearchAct target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its code must not reach these views.
    target.rl_back_layout = null;
    target.et_search = null;
    target.iv_search_clear = null;
    target.tv_search = null;
    target.tabLayout = null;
    target.vp = null;

    // Detaching the listeners stops the released views from holding the activity.
    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
