/*
 * ButterKnife binding for PopupWindowHelper. The constructor finds every bound view in the
 * inflated layout, fills the helper's package-private fields, and routes clicks on the submit and
 * option views to the helper's onClick. It keeps the clickable views so that unbind can detach
 * their listeners and clear every field. unbind may run only once per binding.
 */
package com.drararel.www.utils.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;

public class PopupWindowHelper_ViewBinding implements Unbinder{
	/**
	 * Cleared by unbind; null means the binding has already been released.
	 */
	private PopupWindowHelper target;
	
	/**
	 * Kept only so unbind can remove the click listeners set in the constructor.
	 */
	private View         viewPopuSubmint;
	private View         viewPopuLove;
	private View         viewPopuAdver;
	private View         viewPopuPolit;
	private View         viewPopuTwo;
	private View viewPopuShield;

	@UiThread
	public PopupWindowHelper_ViewBinding(final PopupWindowHelper target, View source) {
		this.target = target;
		View view;
		// Required lookups throw if the layout lacks the id or the view has another type, naming
		// the quoted field in the message, so the layout must contain every id.
		target.arrow_up = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrow_up'", ImageView.class);
		target.arrow_down = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'arrow_down'", ImageView.class);
		// Each clickable view is stored in a field and also given a listener, hence the separate
		// find and cast steps.
		view = Utils.findRequiredView(source, R.id.popu_submint, "field 'popu_submint' and method 'onClick'");
		target.popu_submint = Utils.castView(view, R.id.popu_submint, "field 'popu_submint'", TextView.class);
		viewPopuSubmint = view;
		// DebouncingOnClickListener drops repeat clicks that arrive before it re-enables on the
		// main thread, so a fast double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.popu_love, "field 'popu_love' and method 'onClick'");
		target.popu_love = Utils.castView(view, R.id.popu_love, "field 'popu_love'", TextView.class);
		viewPopuLove = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.popu_adver, "field 'popu_adver' and method 'onClick'");
		target.popu_adver = Utils.castView(view, R.id.popu_adver, "field 'popu_adver'", TextView.class);
		viewPopuAdver = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.popu_polit, "field 'popu_polit' and method 'onClick'");
		target.popu_polit = Utils.castView(view, R.id.popu_polit, "field 'popu_polit'", TextView.class);
		viewPopuPolit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.popu_two, "field 'popu_two' and method 'onClick'");
		target.popu_two = Utils.castView(view, R.id.popu_two, "field 'popu_two'", TextView.class);
		viewPopuTwo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.popu_shield, "field 'popuShield' and method 'onClick'");
		target.popuShield = Utils.castView(view, R.id.popu_shield, "field 'popuShield'", TextView.class);
		viewPopuShield = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind(){
		PopupWindowHelper target = this.target;
		if (target == null){
			// A second unbind throws rather than doing nothing.
			throw new IllegalStateException("Bindings already cleared.");
		} 
		// target is cleared before the fields, so the binding already counts as released if a
		// later step fails.
		this.target = null;
		
		target.arrow_up = null;
		target.arrow_down = null;
		target.popu_submint = null;
		target.popu_love = null;
		target.popu_adver = null;
		target.popu_polit = null;
		target.popu_two = null;
		target.popuShield = null;
		
		// Removing the listeners drops the anonymous listeners' references to the helper.
		viewPopuSubmint.setOnClickListener(null);
		viewPopuSubmint = null;
		viewPopuLove.setOnClickListener(null);
		viewPopuLove = null;
		viewPopuAdver.setOnClickListener(null);
		viewPopuAdver = null;
		viewPopuPolit.setOnClickListener(null);
		viewPopuPolit = null;
		viewPopuTwo.setOnClickListener(null);
		viewPopuTwo = null;
		viewPopuShield.setOnClickListener(null);
		viewPopuShield = null;

	}
}
