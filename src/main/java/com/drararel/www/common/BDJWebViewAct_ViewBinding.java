/*
 * Binds BDJWebViewAct's title bar, WebView and progress bar, and routes clicks on the back layout
 * to onClickView. unbind clears those fields and the listener, and can run only once.
 */
package com.drararel.www.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class BDJWebViewAct_ViewBinding implements Unbinder {
  private BDJWebViewAct target;

  /**
   * Holds the back layout so unbind can detach its click listener after the target fields are
   * cleared.
   */
  private View view2131231512;

  @UiThread
  public BDJWebViewAct_ViewBinding(final BDJWebViewAct target, View source) {
    this.target = target;

    View view;
    // The back layout is looked up once and used two ways: as a field, after castView checks its
    // type, and as the click source. A layout without rl_web_back fails here.
    view = Utils.findRequiredView(source, R.id.rl_web_back, "field 'rl_web_back' and method 'onClickView'");
    target.rl_web_back = Utils.castView(view, R.id.rl_web_back, "field 'rl_web_back'", RelativeLayout.class);
    view2131231512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.wv_web = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wv_web'", WebView.class);
    target.pb_web_progressbar = Utils.findRequiredViewAsType(source, R.id.pb_web_progressbar, "field 'pb_web_progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDJWebViewAct target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_web_back = null;
    target.tv_title = null;
    target.wv_web = null;
    target.pb_web_progressbar = null;

    view2131231512.setOnClickListener(null);
    view2131231512 = null;
  }
}
