/*
 * Connects CommunityDetailsAct's annotated fields to views found in the given source view. It also
 * routes back-button clicks to onClickView through a debouncing listener. unbind reverses this by
 * nulling every field and removing the click listener, and it works only once.
 */
package com.drararel.www.module.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.drararel.www.widget.preview.HackyViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class CommunityDetailsAct_ViewBinding implements Unbinder {
  private CommunityDetailsAct target;

  /**
   * Kept so that unbind can remove the click listener from the back layout.
   */
  private View sourceView;

  @UiThread
  public CommunityDetailsAct_ViewBinding(CommunityDetailsAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.rl_back_layout, "field 'rl_back_layout' and method 'onClickView'");
    target.rl_back_layout = Utils.castView(view, R.id.rl_back_layout, "field 'rl_back_layout'", RelativeLayout.class);
    sourceView = view;
    // The debouncing listener ignores further clicks until the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Each lookup also checks the view's class and fails if the id belongs to a view of another
    // type.
    target.iv_header_bg = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'iv_header_bg'", ImageView.class);
    target.iv_header_logo = Utils.findRequiredViewAsType(source, R.id.iv_header_logo, "field 'iv_header_logo'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.tv_header_desc = Utils.findRequiredViewAsType(source, R.id.tv_header_desc, "field 'tv_header_desc'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDetailsAct target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back_layout = null;
    target.iv_header_bg = null;
    target.iv_header_logo = null;
    target.tv_header_name = null;
    target.tv_header_desc = null;
    target.tabLayout = null;
    target.vp = null;

    // Removing the listener stops a click after unbind from reaching onClickView on the activity.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
