/*
 * Wires NewFeedBackAct to its layout: each annotated field is looked up in the source view and
 * cast to its type. The five clickable views get debounced listeners that all forward to the
 * activity's single onClick, and they are also kept in private fields so unbind can detach them.
 * unbind clears the target first and nulls every field, and a second call throws.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.drararel.www.widget.LoadingView;

public class NewFeedBackAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewFeedBackAct target;

  /**
   * These view fields exist only so unbind can remove the listeners later.
   */
  private View viewRlFeedBackAdd;

  private View viewIvShowSelectImg;

  private View viewIvImgDeleteIcon;

  private View viewSubmitBtn;

  private View viewIvBack;

  @UiThread
  public NewFeedBackAct_ViewBinding(final NewFeedBackAct target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, so the found view can be
    // cast and then given its listener.
    View view;
    // Utils.findRequiredView, findRequiredViewAsType and castView each get a view id and a
    // description naming the field or method it serves.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etFeedContent = Utils.findRequiredViewAsType(source, R.id.et_feedContent, "field 'etFeedContent'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    // Utils.findRequiredView throws when the id is absent from the layout, so a missing view fails
    // at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.rl_feed_back_add, "field 'rlFeedBackAdd' and method 'onClick'");
    target.rlFeedBackAdd = Utils.castView(view, R.id.rl_feed_back_add, "field 'rlFeedBackAdd'", RelativeLayout.class);
    viewRlFeedBackAdd = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick; setting any
    // click listener also marks the view clickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFeedBackAdd = Utils.findRequiredViewAsType(source, R.id.iv_feed_back_add, "field 'ivFeedBackAdd'", ImageView.class);
    target.rlShowSelectImg = Utils.findRequiredViewAsType(source, R.id.rl_show_select_img, "field 'rlShowSelectImg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_show_select_img, "field 'ivShowSelectImg' and method 'onClick'");
    target.ivShowSelectImg = Utils.castView(view, R.id.iv_show_select_img, "field 'ivShowSelectImg'", ImageView.class);
    viewIvShowSelectImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_delete_icon, "field 'ivImgDeleteIcon' and method 'onClick'");
    target.ivImgDeleteIcon = Utils.castView(view, R.id.iv_img_delete_icon, "field 'ivImgDeleteIcon'", ImageView.class);
    viewIvImgDeleteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'tv_submitBtn' and method 'onClick'");
    target.tv_submitBtn = Utils.castView(view, R.id.submitBtn, "field 'tv_submitBtn'", TextView.class);
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back only gets a listener, with no matching activity field; its click reaches
    // onBackPressed through onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NewFeedBackAct target = this.target;
    // Guards against unbinding twice; target is read into a local before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etFeedContent = null;
    target.etContact = null;
    target.rlFeedBackAdd = null;
    target.ivFeedBackAdd = null;
    target.rlShowSelectImg = null;
    target.ivShowSelectImg = null;
    target.ivImgDeleteIcon = null;
    target.loadingView = null;
    target.tv_submitBtn = null;

    // Detaching the listeners stops later clicks from reaching an activity whose view fields are
    // now null.
    viewRlFeedBackAdd.setOnClickListener(null);
    viewRlFeedBackAdd = null;
    viewIvShowSelectImg.setOnClickListener(null);
    viewIvShowSelectImg = null;
    viewIvImgDeleteIcon.setOnClickListener(null);
    viewIvImgDeleteIcon = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
