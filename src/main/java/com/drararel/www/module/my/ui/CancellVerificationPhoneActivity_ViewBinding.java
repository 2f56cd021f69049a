/*
 * Connects CancellVerificationPhoneActivity's annotated fields and its onViewClicked method to
 * views under a given root view. The constructor looks up each id, casts the view to the field
 * type and stores it on the target. Four of the views also get a DebouncingOnClickListener that
 * forwards the click to onViewClicked. Those four are kept in fields so unbind can detach their
 * listeners. unbind clears the target and every view reference, and a second call throws
 * IllegalStateException.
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

public class CancellVerificationPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private CancellVerificationPhoneActivity target;

    private View compeleteView;
    private View getVertifyView;
    private View cancelNumberView;
    private View titleView;

    @UiThread
    public CancellVerificationPhoneActivity_ViewBinding(final CancellVerificationPhoneActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener, before being saved to
        // its own field.
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.binding_title, "field 'title'", TextView.class);
        target.bindindEtNumber = Utils.findRequiredViewAsType(source, R.id.bindind_et_number, "field 'bindindEtNumber'", EditText.class);
        target.bindindEtVertify = Utils.findRequiredViewAsType(source, R.id.bindind_et_vertify, "field 'bindindEtVertify'", EditText.class);
        // Looked up as a plain View first so the same reference can receive the listener after the
        // cast to TextView.
        view = Utils.findRequiredView(source, R.id.bindind_tv_compelete, "field 'bindindTvCompelete' and method 'onViewClicked'");
        target.bindindTvCompelete = Utils.castView(view, R.id.bindind_tv_compelete, "field 'bindindTvCompelete'", TextView.class);
        compeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bindind_tv_get_vertify, "field 'bindindTvGetVertify' and method 'onViewClicked'");
        target.bindindTvGetVertify = Utils.castView(view, R.id.bindind_tv_get_vertify, "field 'bindindTvGetVertify'", TextView.class);
        getVertifyView = view;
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
        // The title bar has no field in the activity, only the click route to onViewClicked, so it
        // is found but never cast.
        view = Utils.findRequiredView(source, R.id.binding_rl_title, "method 'onViewClicked'");
        titleView = view;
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
        // Copies target to a local before nulling the field, so the rest of the method can still
        // clear the activity's views.
        CancellVerificationPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.bindindEtNumber = null;
        target.bindindEtVertify = null;
        target.bindindTvCompelete = null;
        target.bindindTvGetVertify = null;
        target.bindindLineNumber = null;
        target.bindindLineVertify = null;
        target.bindindIvCancelNumber = null;
        target.bindindTvPhoneNumber = null;
        target.bindingView = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the activity after unbinding.
        compeleteView.setOnClickListener(null);
        compeleteView = null;
        getVertifyView.setOnClickListener(null);
        getVertifyView = null;
        cancelNumberView.setOnClickListener(null);
        cancelNumberView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
