package com.drararel.www.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.util.ChangeTemeUtil;

/**
 * Title bar view that inflates the title_bar layout into itself, looks up its buttons and text
 * views, and forwards their clicks to one TitleBarListener. The back button, the left layout or
 * publish button, the refresh button and the right text map to onBackClick, onPublishClick,
 * onRefreshClick and onRightClick. While no listener is set, those clicks are ignored. The
 * setTitle methods make their view visible and set its text.
 */
public class TitleLayout extends LinearLayout implements View.OnClickListener {

	private Context context;
	private TitleBarListener titleListener;

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// initViews must run in the constructor because the other methods dereference the fields
		// it fills.
		initViews();

	}

	private Button leftButton;

	private LinearLayout titleManagerLayout;
	private Button leftManagerButton;
	private Button leftPublishButton;
	private TextView centerTextView;
	private TextView rightTextView;
	private RelativeLayout centerLayout;
	private RelativeLayout refreshLayout;
	private Button refreshButton;

	private LinearLayout leftLayout;;

	private void initViews() {
		// Inflated with a null parent, so the MATCH_PARENT params given here are the ones used
		// when adding it.
		this.addView(LayoutInflater.from(context).inflate(R.layout.title_bar,
				null), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		titleManagerLayout = (LinearLayout) this
				.findViewById(R.id.title_manager_layout);
		leftManagerButton = (Button) findViewById(R.id.title_left_manager);

		leftLayout = (LinearLayout) findViewById(R.id.left_layout);

		leftButton = (Button) findViewById(R.id.title_left_btn);

		leftPublishButton = (Button) findViewById(R.id.title_left_publish_btn);
		centerLayout = (RelativeLayout) findViewById(R.id.title_center_layout);
		centerTextView = (TextView) this.findViewById(R.id.title_center_txt);
		refreshLayout = (RelativeLayout) findViewById(R.id.title_refresh_layout);
		// The refresh area is forced visible here regardless of the layout's own setting.
		refreshLayout.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(R.id.refresh_btn);

		rightTextView = (TextView) findViewById(R.id.title_right_btn);

		leftLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		leftPublishButton.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	public void showBackButton() {
		leftButton.setVisibility(View.VISIBLE);
	}

	public Button getRefresh_btn() {
		return refreshButton;
	}

	public TitleBarListener getTitleLayoutClickListener() {
		return titleListener;
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the fields set in initViews, so other views never match a
		// branch.
		if (v == leftButton) {
			if (titleListener != null) {
				titleListener.onBackClick();
			}
		} else if ((v == leftLayout) || (v == leftPublishButton)) {
			if (titleListener != null) {
				titleListener.onPublishClick();
			}
		} else if (v == refreshButton) {
			if (titleListener != null) {
				titleListener.onRefreshClick();
			}
		} else if (v == rightTextView) {
			if (titleListener != null) {
				titleListener.onRightClick();
			}
		}
	}

	/**
	 * Also reveals the back button, so callers need not call showBackButton first.
	 */
	public void setTitleBackView(String name) {
		showBackButton();
		leftButton.setText(name);
	}

	public void setTitleCenterTextView(String name) {
		centerTextView.setVisibility(View.VISIBLE);
		centerTextView.setText(name);
		// The color is looked up on each call, so the value in ChangeTemeUtil at call time wins.
		centerTextView.setTextColor(context.getResources().getColor(
				ChangeTemeUtil.title_text_color));
	}

	/**
	 * Passing null turns off all click callbacks, since onClick checks the listener before each
	 * call.
	 */
	public void setTitleLayoutClickListener(TitleBarListener listener) {
		this.titleListener = listener;
	}

	public void setTitleRightTextView(String name) {
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(name);
	}
}
