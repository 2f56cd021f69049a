/*
 * Binds FunsArticleFrg's annotated view fields to views found by id in the inflated layout, and
 * clears them on unbind. The constructor fills all five fields at once. unbind sets each field to
 * null and works only once per binding.
 */
package com.drararel.www.module.homepage.ui.funs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FunsArticleFrg_ViewBinding implements Unbinder {
  private FunsArticleFrg target;

  @UiThread
  public FunsArticleFrg_ViewBinding(FunsArticleFrg target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another type fails here, with the field
    // name in the message.
    target.funsImgEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'funsImgEmpty'", ImageView.class);
    target.funsTvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'funsTvEmptyHint'", TextView.class);
    target.rlEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_layout, "field 'rlEmptyLayout'", RelativeLayout.class);
    target.funsRecyclerView = Utils.findRequiredViewAsType(source, R.id.funsRecyclerView, "field 'funsRecyclerView'", RecyclerView.class);
    target.funsArticleRefresh = Utils.findRequiredViewAsType(source, R.id.funsArticleRefresh, "field 'funsArticleRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunsArticleFrg target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.funsImgEmpty = null;
    target.funsTvEmptyHint = null;
    target.rlEmptyLayout = null;
    target.funsRecyclerView = null;
    target.funsArticleRefresh = null;
  }
}
