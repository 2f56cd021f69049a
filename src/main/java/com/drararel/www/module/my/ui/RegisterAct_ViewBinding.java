/*
 * Connects RegisterAct to its layout. The constructor looks up each required view in source,
 * assigns it to the activity's fields, and gives ten clickable views a debouncing listener that
 * forwards to onViewClicked. It keeps its own reference to every clickable view so that unbind can
 * remove those listeners later. unbind clears the activity's view fields and all listeners, and it
 * may run only once.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.drararel.www.widget.LoadingView;

public class RegisterAct_ViewBinding implements Unbinder {
  /**
   * The bound activity is set in the constructor and nulled by unbind. unbind treats a null value
   * as proof that it has already run.
   */
  private RegisterAct target;

  /**
   * Clickable views are kept only so unbind can detach their listeners. Four of them are also
   * stored on the activity's fields; the six bound only to onViewClicked are held nowhere else.
   */
  private View viewCancelNumber;

  private View viewCancelPassword;

  private View viewGetVertify;

  private View viewLogin;

  private View viewRegisterTitle;

  private View viewRegisterLogin;

  private View viewStatement;

  private View viewQq;

  private View viewWeixin;

  private View viewWeibo;

  @UiThread
  public RegisterAct_ViewBinding(final RegisterAct target, View source) {
    // Each lookup is required, so a layout missing any of these ids fails during binding instead
    // of leaving a null field for later code.
    this.target = target;

    View view;
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etVertify = Utils.findRequiredViewAsType(source, R.id.et_vertify, "field 'etVertify'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Views that are both fields and click targets are found once, cast to the field type,
    // remembered for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.iv_cancel_number, "field 'ivCancelNumber' and method 'onViewClicked'");
    target.ivCancelNumber = Utils.castView(view, R.id.iv_cancel_number, "field 'ivCancelNumber'", ImageView.class);
    viewCancelNumber = view;
    // Every listener forwards to the same onViewClicked, which picks its branch from the clicked
    // view's id. DebouncingOnClickListener filters rapid repeated clicks before they get there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_password, "field 'ivCancelPassword' and method 'onViewClicked'");
    target.ivCancelPassword = Utils.castView(view, R.id.iv_cancel_password, "field 'ivCancelPassword'", ImageView.class);
    viewCancelPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Underline views need only the View type, so no cast is done. The id line_secret is bound to
    // linePassword.
    target.lineNumber = Utils.findRequiredView(source, R.id.line_number, "field 'lineNumber'");
    target.lineVertify = Utils.findRequiredView(source, R.id.line_vertify, "field 'lineVertify'");
    target.linePassword = Utils.findRequiredView(source, R.id.line_secret, "field 'linePassword'");
    view = Utils.findRequiredView(source, R.id.tv_get_vertify, "field 'tvGetVertify' and method 'onViewClicked'");
    target.tvGetVertify = Utils.castView(view, R.id.tv_get_vertify, "field 'tvGetVertify'", TextView.class);
    viewGetVertify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.v_status_height = Utils.findRequiredView(source, R.id.v_status_height, "field 'v_status_height'");
    // The title, login link, statement and three social icons have no activity field; only the
    // local references below keep them for unbind.
    view = Utils.findRequiredView(source, R.id.rl_register_title, "method 'onViewClicked'");
    viewRegisterTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_login, "method 'onViewClicked'");
    viewRegisterLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statement, "method 'onViewClicked'");
    viewStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'onViewClicked'");
    viewWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "method 'onViewClicked'");
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAct target = this.target;
    // A second call finds target already null and throws, because target is cleared before any
    // other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field set in the constructor, so the activity keeps no views after
    // unbinding.
    target.etNumber = null;
    target.etVertify = null;
    target.etPassword = null;
    target.ivCancelNumber = null;
    target.ivCancelPassword = null;
    target.lineNumber = null;
    target.lineVertify = null;
    target.linePassword = null;
    target.tvGetVertify = null;
    target.tvLogin = null;
    target.loadingView = null;
    target.v_status_height = null;

    // Each listener is removed before its reference is dropped. All ten references were assigned
    // in the constructor.
    viewCancelNumber.setOnClickListener(null);
    viewCancelNumber = null;
    viewCancelPassword.setOnClickListener(null);
    viewCancelPassword = null;
    viewGetVertify.setOnClickListener(null);
    viewGetVertify = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegisterTitle.setOnClickListener(null);
    viewRegisterTitle = null;
    viewRegisterLogin.setOnClickListener(null);
    viewRegisterLogin = null;
    viewStatement.setOnClickListener(null);
    viewStatement = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
  }
}
