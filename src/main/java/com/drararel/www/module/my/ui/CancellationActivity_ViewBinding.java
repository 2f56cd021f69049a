/*
 * Connects CancellationActivity's back icon, agreement checkbox and confirm button to their
 * fields. Clicks on each are routed through a DebouncingOnClickListener to onViewClicked. The
 * three views are also kept here so unbind can remove the listeners, and a second unbind throws
 * IllegalStateException.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class CancellationActivity_ViewBinding implements Unbinder {
    private CancellationActivity target;

    private View backView;
    private View checkView;
    private View sureView;

    @UiThread
    public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.iv_back, "field 'backBtn'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The checkbox also forwards clicks to onViewClicked, whose matching case does nothing;
        // its background change comes from the listener set in initView.
        view = Utils.findRequiredView(source, R.id.cancell_check, "field 'checkBox' and method 'onViewClicked'");
        target.checkBox = Utils.castView(view, R.id.cancell_check, "field 'checkBox'", CheckBox.class);
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_sure_btn, "field 'sureBtn' and method 'onViewClicked'");
        target.sureBtn = Utils.castView(view, R.id.cancel_sure_btn, "field 'sureBtn'", TextView.class);
        sureView = view;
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
        // Nulling target right after the check makes any later unbind call fail fast.
        CancellationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.checkBox = null;
        target.sureBtn = null;

        // Detaching the listeners stops later clicks on these views from reaching the activity.
        backView.setOnClickListener(null);
        backView = null;
        checkView.setOnClickListener(null);
        checkView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
