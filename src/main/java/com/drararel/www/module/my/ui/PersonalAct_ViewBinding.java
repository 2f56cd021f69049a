/*
 * Binds the views of a PersonalAct layout into that activity's fields and sends clicks on the
 * report icon and the back area to its onViewClicked method. The constructor looks up each
 * required view by id in the source view and casts it to the field's type. It keeps the two
 * clickable views in its own fields so unbind can detach their listeners later. unbind may run
 * once: it clears the target, nulls every bound field and removes both click listeners, so the
 * activity stops holding the views.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PersonalAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * released.
   */
  private PersonalAct target;

  private View viewReport;

  private View viewBack;

  @UiThread
  public PersonalAct_ViewBinding(final PersonalAct target, View source) {
    this.target = target;

    View view;
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", RefreshLayout.class);
    target.rl_titlebar_layout = Utils.findRequiredViewAsType(source, R.id.rl_titlebar_layout, "field 'rl_titlebar_layout'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // iv_report is both a field and a click source, so it is looked up once as a plain View, cast
    // for the field, and kept in viewReport for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'iv_report' and method 'onViewClicked'");
    target.iv_report = Utils.castView(view, R.id.iv_report, "field 'iv_report'", ImageView.class);
    viewReport = view;
    // The debouncing listener filters out rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.navIvPersonHeadImage = Utils.findRequiredViewAsType(source, R.id.nav_iv_personHeadImage, "field 'navIvPersonHeadImage'", ImageView.class);
    target.navIvPersonGrade = Utils.findRequiredViewAsType(source, R.id.nav_iv_person_grade, "field 'navIvPersonGrade'", ImageView.class);
    target.navTvTitle = Utils.findRequiredViewAsType(source, R.id.nav_tv_title, "field 'navTvTitle'", TextView.class);
    target.navTvFollow = Utils.findRequiredViewAsType(source, R.id.nav_tv_follow, "field 'navTvFollow'", TextView.class);
    target.tvTopCountTips = Utils.findRequiredViewAsType(source, R.id.tv_tiezi_count, "field 'tvTopCountTips'", TextView.class);
    target.rlTieziLayout = Utils.findRequiredViewAsType(source, R.id.rl_tiezi_layout, "field 'rlTieziLayout'", RelativeLayout.class);
    // ll_back has no field on the activity; it is kept only in viewBack so its listener can be
    // removed. It shares onViewClicked with iv_report, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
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
    PersonalAct target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.srlRefresh = null;
    target.rl_titlebar_layout = null;
    target.iv_back = null;
    target.tv_title = null;
    target.iv_report = null;
    target.navIvPersonHeadImage = null;
    target.navIvPersonGrade = null;
    target.navTvTitle = null;
    target.navTvFollow = null;
    target.tvTopCountTips = null;
    target.rlTieziLayout = null;

    viewReport.setOnClickListener(null);
    viewReport = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
