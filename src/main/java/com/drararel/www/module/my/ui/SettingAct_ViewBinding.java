/*
 * ButterKnife binding for SettingAct. The constructor finds the six field views in the inflated
 * layout and assigns them straight into the activity's package-private fields. It then hooks seven
 * clickable views to the single onViewClicked method through DebouncingOnClickListener, and keeps
 * each clickable view in its own field so that unbind can remove its listener. unbind reverses the
 * constructor: it nulls the activity's fields, drops every listener and may run only once.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

/**
 * Looks up the settings screen's views from source and routes the clicks of its rows to
 * onViewClicked; unbind clears them again.
 */
public class SettingAct_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    private SettingAct target;

    private View titleView;
    private View bindPhoneView;
    private View changePasswordView;
    private View cancelAccountView;
    private View vipView;
    private View checkUpdateView;
    private View logoutView;

    /**
     * A missing id or a view of the wrong type makes Utils throw here, naming the field.
     */
    @UiThread
    public SettingAct_ViewBinding(final SettingAct target, View source) {
        this.target = target;

        View view;
        target.tvSettingName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tvSettingName'", TextView.class);
        target.tvSettingPhone = Utils.findRequiredViewAsType(source, R.id.tv_setting_phone, "field 'tvSettingPhone'", TextView.class);
        target.cbEyeProtection = Utils.findRequiredViewAsType(source, R.id.cb_eye_protection, "field 'cbEyeProtection'", CheckBox.class);
        target.cbPersonalSetting = Utils.findRequiredViewAsType(source, R.id.cb_personal_setting, "field 'cbPersonalSetting'", CheckBox.class);
        target.tvSettingVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvSettingVersion'", TextView.class);
        // tv_logout is both a field and a click target. It is found once as a plain View, then
        // cast for the field and reused for the listener. The description string names both uses,
        // so an error for a missing id mentions both.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        logoutView = view;
        // DebouncingOnClickListener lets only one click through per frame across all its
        // instances, so two rows tapped together do not both reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The rows below only have a click handler and no field, so they are kept here only for
        // unbind.
        view = Utils.findRequiredView(source, R.id.rl_setting_title, "method 'onViewClicked'");
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind_phone, "method 'onViewClicked'");
        bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onViewClicked'");
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cancel_account, "method 'onViewClicked'");
        cancelAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_vip, "method 'onViewClicked'");
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'onViewClicked'");
        checkUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is copied to a local before the field is cleared, so the instance is marked
        // cleared first and a second call throws instead of running again.
        SettingAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSettingName = null;
        target.tvSettingPhone = null;
        target.cbEyeProtection = null;
        target.cbPersonalSetting = null;
        target.tvSettingVersion = null;
        target.tvLogout = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, so the views
        // can no longer reach it after unbind.
        logoutView.setOnClickListener(null);
        logoutView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        cancelAccountView.setOnClickListener(null);
        cancelAccountView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;
    }
}
