/*
 * Connects UserInfoAct's annotated view fields to the views in its layout and routes clicks on
 * eight views to onViewClicked. The constructor looks each view up by id, casts it to the field's
 * type and, for clickable ones, keeps it in a private field and gives it a debouncing click
 * listener. unbind reverses this: it clears the activity's view fields and detaches every
 * listener, and it may run only once.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class UserInfoAct_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private UserInfoAct target;

  /**
   * These views are kept only so unbind can remove their click listeners; rl_back and ll_head have
   * no field on the activity and are held only here.
   */
  private View viewBirthday;

  private View viewCommit;

  private View viewNickCommit;

  private View viewGenderCommit;

  private View viewBirthCommit;

  private View viewSignCommit;

  private View viewBack;

  private View viewHead;

  @UiThread
  public UserInfoAct_ViewBinding(final UserInfoAct target, View source) {
    this.target = target;

    View view;
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.rg_sex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rg_sex'", RadioGroup.class);
    target.rb_male = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rb_male'", RadioButton.class);
    target.rb_female = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rb_female'", RadioButton.class);
    target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    // tv_birthday is both a field and a click target, so it is found once, cast, and then given
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    viewBirthday = view;
    // The debouncing listener ignores a second click arriving before its reset runs on the main
    // thread; onViewClicked adds its own 1500 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick_commit, "field 'tvNickCommit' and method 'onViewClicked'");
    target.tvNickCommit = Utils.castView(view, R.id.tv_nick_commit, "field 'tvNickCommit'", TextView.class);
    viewNickCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender_commit, "field 'tvGenderCommit' and method 'onViewClicked'");
    target.tvGenderCommit = Utils.castView(view, R.id.tv_gender_commit, "field 'tvGenderCommit'", TextView.class);
    viewGenderCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birth_commit, "field 'tvBirthCommit' and method 'onViewClicked'");
    target.tvBirthCommit = Utils.castView(view, R.id.tv_birth_commit, "field 'tvBirthCommit'", TextView.class);
    viewBirthCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_commit, "field 'tvSignCommit' and method 'onViewClicked'");
    target.tvSignCommit = Utils.castView(view, R.id.tv_sign_commit, "field 'tvSignCommit'", TextView.class);
    viewSignCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_back is bound for clicks only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onViewClicked'");
    viewHead = view;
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
    UserInfoAct target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every @BindView field so the activity stops holding its views after unbind.
    target.tv_back = null;
    target.ivHead = null;
    target.rg_sex = null;
    target.rb_male = null;
    target.rb_female = null;
    target.etSign = null;
    target.etNickname = null;
    target.tvBirthday = null;
    target.tvCommit = null;
    target.tvNickCommit = null;
    target.tvGenderCommit = null;
    target.tvBirthCommit = null;
    target.tvSignCommit = null;

    // Listeners are removed because each one captures the activity; a view outliving the screen
    // would otherwise keep it reachable.
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewNickCommit.setOnClickListener(null);
    viewNickCommit = null;
    viewGenderCommit.setOnClickListener(null);
    viewGenderCommit = null;
    viewBirthCommit.setOnClickListener(null);
    viewBirthCommit = null;
    viewSignCommit.setOnClickListener(null);
    viewSignCommit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
  }
}
