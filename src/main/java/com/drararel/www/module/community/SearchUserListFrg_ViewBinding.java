/*
 * Connects the views of SearchUserListFrg: the constructor finds rv_list and loadingView under the
 * given root view and stores them in the fragment, and unbind sets both fields back to null.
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

public class SearchUserListFrg_ViewBinding implements Unbinder {
  private SearchUserListFrg target;

  @UiThread
  public SearchUserListFrg_ViewBinding(SearchUserListFrg target, View source) {
    this.target = target;

    // Required lookups: Butter Knife throws if an id is missing or the type differs.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class
        );
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserListFrg target = this.target;
    // A second unbind throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.loadingView = null;
  }
}
