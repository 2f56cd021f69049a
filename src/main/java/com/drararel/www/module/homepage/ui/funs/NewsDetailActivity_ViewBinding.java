/*
 * Binds NewsDetailActivity's webView and newsTitle fields from the source view, and routes
 * debounced clicks on linear_back to the activity's onViewClicked. unbind clears those fields and
 * the click listener, and can run only once per binding.
 */
package com.drararel.www.module.homepage.ui.funs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  private View linearBackView;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_back, "method 'onViewClicked'");
    // The clicked view is kept so that unbind can detach its listener.
    linearBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently clearing
    // an unbound activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.newsTitle = null;

    linearBackView.setOnClickListener(null);
    linearBackView = null;
  }
}
