/*
 * Connects a ChangePasswordAct to the views under source. The constructor looks up each id, casts
 * the view to the field's type and stores it in the activity. Four views also get a
 * DebouncingOnClickListener that forwards to onViewClicked. Those clicked views are kept in their
 * own fields so unbind can detach their listeners after clearing the activity's fields. unbind can
 * run only once: a second call throws because target is already null.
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

public class ChangePasswordAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private ChangePasswordAct target;

  private View viewChangeTvCompelete;

  private View viewChangeTvGetVertify;

  private View viewChangeIvCancelPassword;

  private View viewChangeRlTitle;

  @UiThread
  public ChangePasswordAct_ViewBinding(final ChangePasswordAct target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws when the id is missing from source or the view has
    // another class, and uses the quoted description in the message.
    target.changeEtVertify = Utils.findRequiredViewAsType(source, R.id.change_et_vertify, "field 'changeEtVertify'", EditText.class);
    target.changeEtPassword = Utils.findRequiredViewAsType(source, R.id.change_et_password, "field 'changeEtPassword'", EditText.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.change_tv_compelete, "field 'changeTvCompelete' and method 'onViewClicked'");
    target.changeTvCompelete = Utils.castView(view, R.id.change_tv_compelete, "field 'changeTvCompelete'", TextView.class);
    // Kept so unbind can clear this listener.
    viewChangeTvCompelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.changeTvPhone = Utils.findRequiredViewAsType(source, R.id.change_tv_phone, "field 'changeTvPhone'", TextView.class);
    // Plain View fields need no cast, so findRequiredView is used directly.
    target.changeLineVertify = Utils.findRequiredView(source, R.id.change_line_vertify, "field 'changeLineVertify'");
    target.changeLineSecret = Utils.findRequiredView(source, R.id.change_line_secret, "field 'changeLineSecret'");
    target.changeTvPwd = Utils.findRequiredViewAsType(source, R.id.change_tv_pwd, "field 'changeTvPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_tv_get_vertify, "field 'changeTvGetVertify' and method 'onViewClicked'");
    target.changeTvGetVertify = Utils.castView(view, R.id.change_tv_get_vertify, "field 'changeTvGetVertify'", TextView.class);
    viewChangeTvGetVertify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_iv_cancel_password, "field 'changeIvCancelPassword' and method 'onViewClicked'");
    target.changeIvCancelPassword = Utils.castView(view, R.id.change_iv_cancel_password, "field 'changeIvCancelPassword'", ImageView.class);
    viewChangeIvCancelPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id has a click handler but no field, so only viewChangeRlTitle holds it.
    view = Utils.findRequiredView(source, R.id.change_rl_title, "method 'onViewClicked'");
    viewChangeRlTitle = view;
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
    // Copying to a local and nulling this.target before clearing anything means a second unbind
    // hits the IllegalStateException instead of clearing twice.
    ChangePasswordAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeEtVertify = null;
    target.changeEtPassword = null;
    target.changeTvCompelete = null;
    target.changeTvPhone = null;
    target.changeLineVertify = null;
    target.changeLineSecret = null;
    target.changeTvPwd = null;
    target.changeTvGetVertify = null;
    target.changeIvCancelPassword = null;

    // Removing the listeners drops the anonymous classes, which still reference the activity
    // through the captured target.
    viewChangeTvCompelete.setOnClickListener(null);
    viewChangeTvCompelete = null;
    viewChangeTvGetVertify.setOnClickListener(null);
    viewChangeTvGetVertify = null;
    viewChangeIvCancelPassword.setOnClickListener(null);
    viewChangeIvCancelPassword = null;
    viewChangeRlTitle.setOnClickListener(null);
    viewChangeRlTitle = null;
  }
}
