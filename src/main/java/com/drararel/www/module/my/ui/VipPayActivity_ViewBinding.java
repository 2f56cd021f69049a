/*
 * Binds VipPayActivity's views for ButterKnife. The constructor assigns the head, badge, name,
 * deadline and two container views to the activity's fields, and sends clicks on the back and
 * record views to onViewClicked. unbind clears those fields and listeners and may run once; a
 * second call throws IllegalStateException.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class VipPayActivity_ViewBinding implements Unbinder {
  private VipPayActivity target;

  private View llBackView;

  private View tvRecordView;

  /**
   * Each required lookup throws when its id is missing or, for typed lookups, when the view has
   * another class. The bound layout must therefore supply all eight ids with matching view
   * classes.
   */
  @UiThread
  public VipPayActivity_ViewBinding(final VipPayActivity target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.rlMeal = Utils.findRequiredViewAsType(source, R.id.rl_meal, "field 'rlMeal'", LinearLayout.class);
    target.rlPrivilege = Utils.findRequiredViewAsType(source, R.id.rl_privilege, "field 'rlPrivilege'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    // Both listeners call the same method, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above.
    this.target = null;

    target.ivHead = null;
    target.ivGrade = null;
    target.tvUsername = null;
    target.tvDeadline = null;
    target.rlMeal = null;
    target.rlPrivilege = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
  }
}
