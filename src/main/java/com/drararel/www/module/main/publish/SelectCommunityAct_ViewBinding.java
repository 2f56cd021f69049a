/*
 * Connects SelectCommunityAct to its layout: it looks up the cancel text view, the community list
 * and the empty layout from the root view and stores them in the activity's fields. It also routes
 * clicks on cancel to the activity's onClickView. unbind reverses all of this and may be called
 * only once.
 */
package com.drararel.www.module.main.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class SelectCommunityAct_ViewBinding implements Unbinder {
    private SelectCommunityAct target;
    private View cancelView;

    @UiThread
    public SelectCommunityAct_ViewBinding(SelectCommunityAct target, View view) {
        this.target = target;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string is used in that error message.
        View cancelB = Utils.findRequiredView(view, R.id.tv_cancel, "field 'tv_cancel' and method 'onClickView'");
        target.tv_cancel = Utils.castView(cancelB, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        cancelView = cancelB;
        // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap on
        // cancel reaches onClickView only once.
        cancelB.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        target.rv_plate_list = Utils.findRequiredViewAsType(view, R.id.rv_plate_list, "field 'rv_plate_list'", RecyclerView.class);
        target.rl_empty_layout = Utils.findRequiredViewAsType(view, R.id.rl_empty_layout, "field 'rl_empty_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCommunityAct target = this.target;
        // target is cleared on the first unbind, so a second call fails here instead of quietly
        // doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_cancel = null;
        target.rv_plate_list = null;
        target.rl_empty_layout = null;
        // Removing the listener stops the cancel view from holding a reference to the activity
        // after unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
