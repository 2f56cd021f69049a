/*
 * Connects CommunityFrg to its layout: it finds five views by id with a type check and stores them
 * in the fragment's fields. It also wires the search button to onClickView through a
 * DebouncingOnClickListener. The search view is kept so unbind can detach its listener. unbind
 * then clears every field and the target, after which another unbind throws.
 */
package com.drararel.www.module.community;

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

public class CommunityFrg_ViewBinding implements Unbinder {
  private CommunityFrg target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View searchView;

  @UiThread
  public CommunityFrg_ViewBinding(final CommunityFrg target, View source) {
    this.target = target;

    View view;
    target.rl_empty_layout = Utils.findRequiredViewAsType(source, R.id.rl_empty_layout, "field 'rl_empty_layout'", RelativeLayout.class);
    target.rl_community_layout = Utils.findRequiredViewAsType(source, R.id.rl_community_layout, "field 'rl_community_layout'", RelativeLayout.class);
    target.rv_plate_list = Utils.findRequiredViewAsType(source, R.id.rv_plate_list, "field 'rv_plate_list'", RecyclerView.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    target.community = Utils.findRequiredViewAsType(source, R.id.community, "field 'community'", TextView.class);
    view = Utils.findRequiredView(source, R.id.community_top_search, "method 'onClickView'");
    searchView = view;
    // The debounce here comes on top of the fragment's own 1500 ms fast-click check inside
    // onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFrg target = this.target;
    // The target is nulled on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_empty_layout = null;
    target.rl_community_layout = null;
    target.rv_plate_list = null;
    target.srl_refresh = null;
    target.community = null;

    // Removing the listener stops the button from holding a reference to the fragment once it is
    // unbound.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
