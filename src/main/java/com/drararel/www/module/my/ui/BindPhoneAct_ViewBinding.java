/*
 * Binds BindPhoneAct's fields to views found in a source view and routes clicks on four of them to
 * onViewClicked. The constructor looks up each view by id with ButterKnife's required lookups,
 * which throw when an id is missing, and casts the typed ones. It keeps each clickable view so
 * unbind can detach its listener. unbind clears the target's fields and listeners and may run
 * once; a second call throws.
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

/**
 * 绑定手机号界面的视图绑定
 */
public class BindPhoneAct_ViewBinding implements Unbinder {
    private BindPhoneAct target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View completeView;
    private View getVerifyView;
    private View cancelNumberView;
    private View titleView;

    /**
     * Must run on the UI thread; a missing or wrongly typed view fails here instead of later as a
     * null field.
     */
    @UiThread
    public BindPhoneAct_ViewBinding(final BindPhoneAct target, View source) {
        this.target = target;

        View view;
        target.bindindEtNumber = Utils.findRequiredViewAsType(source, R.id.bindind_et_number, "field 'bindindEtNumber'", EditText.class);
        target.bindindEtVertify = Utils.findRequiredViewAsType(source, R.id.bindind_et_vertify, "field 'bindindEtVertify'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bindind_tv_compelete, "field 'bindindTvCompelete' and method 'onViewClicked'");
        target.bindindTvCompelete = Utils.castView(view, R.id.bindind_tv_compelete, "field 'bindindTvCompelete'", TextView.class);
        completeView = view;
        // ButterKnife's debouncing listener drops a second click until the main loop runs again,
        // on top of the 1500 ms check inside onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bindind_tv_get_vertify, "field 'bindindTvGetVertify' and method 'onViewClicked'");
        target.bindindTvGetVertify = Utils.castView(view, R.id.bindind_tv_get_vertify, "field 'bindindTvGetVertify'", TextView.class);
        getVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bindindLineNumber = Utils.findRequiredView(source, R.id.bindind_line_number, "field 'bindindLineNumber'");
        target.bindindLineVertify = Utils.findRequiredView(source, R.id.bindind_line_vertify, "field 'bindindLineVertify'");
        view = Utils.findRequiredView(source, R.id.bindind_iv_cancel_number, "field 'bindindIvCancelNumber' and method 'onViewClicked'");
        target.bindindIvCancelNumber = Utils.castView(view, R.id.bindind_iv_cancel_number, "field 'bindindIvCancelNumber'", ImageView.class);
        cancelNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bindindTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.bindind_tv_86, "field 'bindindTvPhoneNumber'", TextView.class);
        target.bindingView = Utils.findRequiredViewAsType(source, R.id.binding_view, "field 'bindingView'", LoadingView.class);
        // The title row has no field in the activity, only the click route, so titleView is its
        // only reference.
        view = Utils.findRequiredView(source, R.id.binding_rl_title, "method 'onViewClicked'");
        titleView = view;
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
        BindPhoneAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated call hits the exception above instead of clearing
        // a second time.
        this.target = null;

        target.bindindEtNumber = null;
        target.bindindEtVertify = null;
        target.bindindTvCompelete = null;
        target.bindindTvGetVertify = null;
        target.bindindLineNumber = null;
        target.bindindLineVertify = null;
        target.bindindIvCancelNumber = null;
        target.bindindTvPhoneNumber = null;
        target.bindingView = null;

        // Removing the listeners and dropping the references means neither the views nor this
        // binding keep hold of the activity through the click lambdas.
        completeView.setOnClickListener(null);
        completeView = null;
        getVerifyView.setOnClickListener(null);
        getVerifyView = null;
        cancelNumberView.setOnClickListener(null);
        cancelNumberView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
