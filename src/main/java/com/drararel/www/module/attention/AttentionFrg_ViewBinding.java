/*
 * Finds the refresh layout and the list of AttentionFrg in its inflated view and stores them in
 * its fields. unbind sets both fields to null again, which is what the fragment's null check on
 * srlRefresh detects.
 */
package com.drararel.www.module.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the refresh layout and the list into AttentionFrg.
 */
public class AttentionFrg_ViewBinding implements Unbinder {
  private AttentionFrg target;

  @UiThread
  public AttentionFrg_ViewBinding(AttentionFrg target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views fails at bind time.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionFrg target = this.target;
    // unbind works once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvList = null;
  }
}
