/*
 * Connects the views of SearchPostListFrg: the constructor finds rv_hot, rv_list and loadingView
 * under the given root view and writes them into the fragment's fields, and unbind sets those
 * fields back to null.
 */
package com.drararel.www.module.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.drararel.www.widget.LoadingView;

public class SearchPostListFrg_ViewBinding implements Unbinder {
  private SearchPostListFrg target;

  @UiThread
  public SearchPostListFrg_ViewBinding(SearchPostListFrg target, View source) {
    this.target = target;

    // A required lookup: Butter Knife throws if the id is missing or the view has another type.
    target.rv_hot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rv_hot'", RecyclerView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class
        );
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPostListFrg target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_hot = null;
    target.rv_list = null;
    target.loadingView = null;
  }
}
