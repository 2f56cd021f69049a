/*
 * Looks up the splash ad RelativeLayout by id in the source view, and fails at bind time if it is
 * missing or of another class.
 */
package com.drararel.www.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drararel.www.R;

/**
 * Binds the splash ad container view into SplashAct and releases it in unbind().
 */
public class SplashAct_ViewBinding implements Unbinder {
  private SplashAct target;

  @UiThread
  public SplashAct_ViewBinding(SplashAct target, View source) {
    this.target = target;

    target.rlSplashAd = Utils.findRequiredViewAsType(source, R.id.rl_splash_ad, "field 'rlSplashAd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashAct target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSplashAd = null;
  }
}
