/*
 * Binds MyCommentAct's views. The constructor looks up the refresh layout, the list and the empty
 * layout as required views and stores them in the activity's fields. It also routes clicks on
 * rl_back to onClickView through a debouncing listener. unbind clears those fields and the click
 * listener, and a second call throws.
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

public class MyCommentAct_ViewBinding implements Unbinder {
    private MyCommentAct target;

    private View rlBackView;

    @UiThread
    public MyCommentAct_ViewBinding(MyCommentAct target, View source) {
        this.target = target;

        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh,
                "field 'srl_refresh'", SmartRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list,
                "field 'rv_list'", RecyclerView.class);
        target.rl_empty_layout = Utils.findRequiredViewAsType(source, R.id.my_comment_empty_layout,
                "field 'rl_empty_layout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_back,
                "method 'onClickView'");
        rlBackView = view;
        // The debouncing base class filters rapid repeat clicks before doClick forwards the event
        // to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommentAct target = this.target;
        // Clearing target first makes unbind usable once only; any later call fails with this
        // exception instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srl_refresh = null;
        target.rv_list = null;
        target.rl_empty_layout = null;

        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
