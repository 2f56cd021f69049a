/*
 * Binds the views and the back-button click of SysMsgAct: the constructor looks up each required
 * view in the source layout and writes it into the activity's fields, and unbind clears them
 * again. The back click goes through a debouncing listener that forwards the clicked view to
 * onViewClicked.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SysMsgAct_ViewBinding implements Unbinder {
    private SysMsgAct target;

    private View backView;

    @UiThread
    public SysMsgAct_ViewBinding(final SysMsgAct target, View source) {
        this.target = target;

        View view;
        target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rlEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_layout, "field 'rlEmptyLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SysMsgAct target = this.target;
        // Clearing target before the fields means a second unbind call fails here rather than
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlv = null;
        target.srlRefresh = null;
        target.rlEmptyLayout = null;

        // Removing the listener drops its reference to the activity, held through the final target
        // parameter.
        backView.setOnClickListener(null);
        backView = null;
    }
}
