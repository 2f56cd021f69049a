/*
 * Binds FunsTabFrg's tab layout, pager and container fields to views found by id, and sets them to
 * null on unbind. FunsTabFrg checks funsLinearLayout for null to tell whether its view is still
 * bound.
 */
package com.drararel.www.module.homepage.ui.funs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class FunsTabFrg_ViewBinding implements Unbinder {
  private FunsTabFrg target;

  @UiThread
  public FunsTabFrg_ViewBinding(FunsTabFrg target, View source) {
    this.target = target;

    // Required lookups: each fails if the id is absent or the view has another type.
    target.funsTabLayout = Utils.findRequiredViewAsType(source, R.id.funsTabLayout, "field 'funsTabLayout'", TabLayout.class);
    target.funsLinearLayout = Utils.findRequiredViewAsType(source, R.id.funsLinearLayout, "field 'funsLinearLayout'", LinearLayout.class);
    target.funsViewPager = Utils.findRequiredViewAsType(source, R.id.funs_viewPager, "field 'funsViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunsTabFrg target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.funsTabLayout = null;
    target.funsLinearLayout = null;
    target.funsViewPager = null;
  }
}
