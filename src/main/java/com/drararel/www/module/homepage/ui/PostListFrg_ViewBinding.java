/*
 * Binds the fragment's four view fields by id when constructed with the fragment and its root
 * view, failing if a required view is missing or has another type. unbind clears those fields and
 * the target; a second call throws IllegalStateException.
 */
package com.drararel.www.module.homepage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostListFrg_ViewBinding implements Unbinder {
  private PostListFrg target;

  @UiThread
  public PostListFrg_ViewBinding(PostListFrg target, View source) {
    this.target = target;

    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.rl_empty_layout = Utils.findRequiredViewAsType(source, R.id.rl_empty_layout, "field 'rl_empty_layout'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListFrg target = this.target;
    // Because target is cleared first, unbind works only once, and this check rejects any repeated
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_refresh = null;
    target.recyclerView = null;
    target.rl_empty_layout = null;
    target.tv_tips = null;
  }
}
