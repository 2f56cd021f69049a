/*
 * Binds the views of the fragment's layout to fields of a MyFrg and wires up its click handling.
 * The constructor looks up each view in source by id, casts it, and stores it on target. For
 * eleven views it also installs a debouncing click listener that forwards to target.onViewClicked,
 * so that single method must tell the views apart from the View it receives. unbind reverses this
 * by nulling every stored field and detaching every listener, and it may run only once per
 * instance.
 */
package com.drararel.www.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.drararel.www.widget.preview.HackyViewPager;

/**
 * One instance serves one bind of one view hierarchy; it holds the target and the clickable views
 * so unbind can undo exactly what the constructor set up.
 */
public class MyFrg_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private MyFrg target;

  /**
   * Each view* field keeps a clicked view only so unbind can remove its listener; the anonymous
   * listeners capture target, so a listener left attached keeps the fragment reachable from the
   * view tree.
   */
  private View viewIvHead;

  private View viewRlFans;

  private View viewRlAttention;

  private View viewRlGrade;

  private View viewLlNameDescArrow;

  /**
   * From rl_sys_msg on, the clickable views are not stored on target at all, so these fields are
   * the only references kept to them.
   */
  private View viewRlSysMsg;

  private View viewRlMyComments;

  private View viewRlMyPosts;

  private View viewRlMyCollects;

  private View viewRlMySetting;

  private View viewRlMyFeedback;

  @UiThread
  public MyFrg_ViewBinding(final MyFrg target, View source) {
    this.target = target;

    View view;
    target.rlSquare = Utils.findRequiredViewAsType(source, R.id.rl_square, "field 'rlSquare'", RelativeLayout.class);
    // A clickable view is first fetched as a plain View so the same reference can both be cast for
    // the field and be kept for the listener; castView fails with a descriptive error if the
    // layout's view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debouncing listener,
    // until a re-enable message posted to the view has run, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click target shares this one handler, and the fragment must distinguish them from
        // the View passed in.
        target.onViewClicked(v);
      }
    });
    target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
    target.tvAuthorLevel = Utils.findRequiredViewAsType(source, R.id.tv_author_level, "field 'tvAuthorLevel'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvUnDesc = Utils.findRequiredViewAsType(source, R.id.tv_un_desc, "field 'tvUnDesc'", TextView.class);
    target.tvUnName = Utils.findRequiredViewAsType(source, R.id.tv_un_name, "field 'tvUnName'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'praise'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'onViewClicked'");
    target.rlFans = Utils.castView(view, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
    viewRlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_attention, "field 'rlAttention' and method 'onViewClicked'");
    target.rlAttention = Utils.castView(view, R.id.rl_attention, "field 'rlAttention'", RelativeLayout.class);
    viewRlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_grade, "field 'rlGrade' and method 'onViewClicked'");
    target.rlGrade = Utils.castView(view, R.id.rl_grade, "field 'rlGrade'", RelativeLayout.class);
    viewRlGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSysMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg_count, "field 'tvSysMsgCount'", TextView.class);
    target.tvMyPosts = Utils.findRequiredViewAsType(source, R.id.tv_my_posts, "field 'tvMyPosts'", TextView.class);
    target.tvMyComment = Utils.findRequiredViewAsType(source, R.id.tv_my_comment, "field 'tvMyComment'", TextView.class);
    target.tvMyCollects = Utils.findRequiredViewAsType(source, R.id.tv_my_collects, "field 'tvMyCollects'", TextView.class);
    // The element with id viewpager must be a HackyViewPager or a subclass of it, or the cast
    // fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", HackyViewPager.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
    target.iv_head_bg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'iv_head_bg'", ImageView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_name_desc_arrow, "field 'll_name_desc_arrow' and method 'onViewClicked'");
    target.ll_name_desc_arrow = Utils.castView(view, R.id.ll_name_desc_arrow, "field 'll_name_desc_arrow'", LinearLayout.class);
    viewLlNameDescArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMyTopRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_my_top_right_arrow, "field 'ivMyTopRightArrow'", ImageView.class);
    target.testadlayout = Utils.findRequiredViewAsType(source, R.id.test_ad, "field 'testadlayout'", FrameLayout.class);
    // These views get only a click listener; the description mentions just the method because no
    // fragment field receives them.
    view = Utils.findRequiredView(source, R.id.rl_sys_msg, "method 'onViewClicked'");
    viewRlSysMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_comments, "method 'onViewClicked'");
    viewRlMyComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_posts, "method 'onViewClicked'");
    viewRlMyPosts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_collects, "method 'onViewClicked'");
    viewRlMyCollects = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_setting, "method 'onViewClicked'");
    viewRlMySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_feedback, "method 'onViewClicked'");
    viewRlMyFeedback = view;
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
    // Copying to a local and nulling the field first makes a second unbind fail fast instead of
    // touching views that were already cleared.
    MyFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected once the
    // fragment's view is destroyed while the fragment itself lives on.
    target.rlSquare = null;
    target.ivHead = null;
    target.ivGrade = null;
    target.tvAuthorLevel = null;
    target.ivGender = null;
    target.llName = null;
    target.tvUsername = null;
    target.tvDesc = null;
    target.tvUnDesc = null;
    target.tvUnName = null;
    target.praise = null;
    target.tvFans = null;
    target.rlFans = null;
    target.tvAttention = null;
    target.rlAttention = null;
    target.tvGrade = null;
    target.rlGrade = null;
    target.tvSysMsgCount = null;
    target.tvMyPosts = null;
    target.tvMyComment = null;
    target.tvMyCollects = null;
    target.viewPager = null;
    target.llPoints = null;
    target.iv_head_bg = null;
    target.rl_head = null;
    target.ll_name_desc_arrow = null;
    target.ivMyTopRightArrow = null;
    target.testadlayout = null;

    // The views are still reachable here because only target's copies were nulled above; removing
    // each listener releases the target it captured before the local reference is dropped.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewRlFans.setOnClickListener(null);
    viewRlFans = null;
    viewRlAttention.setOnClickListener(null);
    viewRlAttention = null;
    viewRlGrade.setOnClickListener(null);
    viewRlGrade = null;
    viewLlNameDescArrow.setOnClickListener(null);
    viewLlNameDescArrow = null;
    viewRlSysMsg.setOnClickListener(null);
    viewRlSysMsg = null;
    viewRlMyComments.setOnClickListener(null);
    viewRlMyComments = null;
    viewRlMyPosts.setOnClickListener(null);
    viewRlMyPosts = null;
    viewRlMyCollects.setOnClickListener(null);
    viewRlMyCollects = null;
    viewRlMySetting.setOnClickListener(null);
    viewRlMySetting = null;
    viewRlMyFeedback.setOnClickListener(null);
    viewRlMyFeedback = null;
  }
}
