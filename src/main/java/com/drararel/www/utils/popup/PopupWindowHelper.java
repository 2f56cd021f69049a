/*
 * A popup that lets the user flag a post with a single reason and submit it. The binding routes
 * every option to onClick, which highlights the chosen option, stores its text in reason and
 * relabels the submit button. Submit maps that reason to a numeric code, passes it with the post
 * to DialogUtil.reportPost, notifies the listener and dismisses. show places the popup above or
 * below the anchor depending on the anchor's screen height, and both event buses learn when it
 * opens and closes.
 */
package com.drararel.www.utils.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.eventbus.AppBus;
import com.drararel.www.eventbus.PopupEvent;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public class PopupWindowHelper extends PopupWindow implements View.OnClickListener {

	private View contentView;

	@BindView(R.id.arrow_up)
	ImageView arrow_up;

	@BindView(R.id.arrow_down)
	ImageView arrow_down;

	@BindView(R.id.popu_submint)
	TextView  popu_submint;

	@BindView(R.id.popu_love)
	TextView  popu_love;

	@BindView(R.id.popu_adver)
	TextView  popu_adver;

	@BindView(R.id.popu_polit)
	TextView  popu_polit;

	@BindView(R.id.popu_two)
	TextView  popu_two;

	@BindView(R.id.popu_shield)
	TextView popuShield;

	/**
	 * Buffer reused for the anchor's on-screen x and y, filled in show.
	 */
	int[] location = new int[2];
	/**
	 * Stays empty until an option is tapped; submitting while it is empty only dismisses the
	 * popup.
	 */
	private String      reason = "";
	private OnItemListener itemListener;
	private PostItem       postItem;
	private Context        context;
	private View           dimView;
	private Animation      showAnimation;

	public PopupWindowHelper(Context context, PostItem postItem) {
		this.context = context;
		this.postItem = postItem;
		initView();
	}


	private void initView() {
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_show_anim);
		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_post, null);
		// Must run before any @BindView field is used, since those fields stay null until this
		// call.
		ButterKnife.bind(this, contentView);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside or the back key close the popup, and
		// closing fires the dismiss listener below.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Default animation; show replaces it depending on where the popup opens.
		this.setAnimationStyle(R.style.opeartion_popupwindow_up);
		popu_submint.setText("不感兴趣");
		reason = "";

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Announces the close with PopupEvent(true) on both buses, pairing with the
				// PopupEvent(false) that show posts to AppBus.
				AppBus.getInstance().post(new PopupEvent(true));
				EventBus.getDefault().post(new PopupEvent(true));
				if (dimView!=null){
					dimView.setVisibility(View.GONE);
				}


			}
		});
	}

	@Override
	@OnClick({R.id.popu_submint,R.id.popu_love,R.id.popu_adver,R.id.popu_polit,R.id.popu_two,R.id.popu_shield})
	public void onClick(View v) {
		// Every option's style is reset first, so only the tapped one ends up highlighted.
		popu_love.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected));
		popu_love.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));
		popu_adver.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected));
		popu_adver.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));
		popu_polit.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected));
		popu_polit.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));
		popu_two.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected));
		popu_two.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));
		popuShield.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected));
		popuShield.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));

		switch (v.getId()) {
			case R.id.popu_love:
				reason = "色情";
				popu_submint.setText("确定");
				popu_love.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected_press));
				popu_love.setTextColor(context.getResources().getColor(R.color.red_bag_color));

				break;
			case R.id.popu_adver:
				reason = "广告";
				popu_submint.setText("确定");
				popu_adver.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected_press));
				popu_adver.setTextColor(context.getResources().getColor(R.color.red_bag_color));

				break;
			case R.id.popu_polit:
				reason = "政治";
				popu_submint.setText("确定");
				popu_polit.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected_press));
				popu_polit.setTextColor(context.getResources().getColor(R.color.red_bag_color));

				break;
			case R.id.popu_two:
				reason = "重复";
				popu_submint.setText("确定");
				popu_two.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected_press));
				popu_two.setTextColor(context.getResources().getColor(R.color.red_bag_color));

				break;
			case R.id.popu_shield:
				reason = "屏蔽该作者";
				popu_submint.setText("确定");
				popuShield.setBackground(context.getResources().getDrawable(R.drawable.shape_popu_selected_press));
				popuShield.setTextColor(context.getResources().getColor(R.color.red_bag_color));

				break;

			case R.id.popu_submint:
				if (TextUtils.isEmpty(reason)) {
					dismiss();
					return;
				}
				// Codes are 1 for 色情, 2 for 广告, 3 for 政治, 4 for 重复 and 1000 for 屏蔽该作者; a reason
				// must match one of the strings set above exactly, or no report is sent.
				if (reason.equals("色情"))
					DialogUtil.reportPost(1, postItem);
				else if (reason.equals("广告"))
					DialogUtil.reportPost(2, postItem);
				else if (reason.equals("政治"))
					DialogUtil.reportPost(3, postItem);
				else if (reason.equals("重复"))
					DialogUtil.reportPost(4, postItem);
				else if (reason.equals("屏蔽该作者"))
					DialogUtil.reportPost(1000, postItem);

				// setOnItemMyListener must have been called before a reason is submitted; the
				// listener always receives 0.
				itemListener.onItemSelected(0);

				// Posts only to EventBus here, and the dismiss that follows posts PopupEvent(true)
				// to both buses again.
				EventBus.getDefault().post(new PopupEvent(true));

				dismiss();

				break;

		}
	}


	public void show(View view){
		AppBus.getInstance().post(new PopupEvent(false));


		view.getLocationOnScreen(location);
		 // Measuring with unspecified specs gives the content its natural height before the window
		 // is placed.
		 contentView.measure(0, 0);


		// Compares the anchor's y with half the first value from DensityUtil.getScreenSize plus
		// 100 px; e.g. with 1920 there, an anchor at y=1200 is past 1060, so the popup opens above
		// it.
		if (location[1]>(DensityUtil.getScreenSize(context)[0]/2+100)){
			//Y轴大于屏幕的一半;
			this.setAnimationStyle(R.style.opeartion_popupwindow_up);

			arrow_up.setVisibility(View.GONE);
			arrow_down.setVisibility(View.VISIBLE);

			// Opening above keeps x at the anchor's left and moves y up by the measured content
			// height, so the popup's bottom meets the anchor's top with the down arrow shown.
			showAtLocation(view,Gravity.NO_GRAVITY,location[0],location[1]-contentView.getMeasuredHeight());



		}else{
			//Y轴小于屏幕的一半
			this.setAnimationStyle(R.style.opeartion_popupwindow_down);
			arrow_up.setVisibility(View.VISIBLE);
			arrow_down.setVisibility(View.GONE);
			// Otherwise the popup drops down directly under the anchor with the up arrow shown.
			this.showAsDropDown(view,0,0);

		}

	}

	public void setOnItemMyListener(OnItemListener itemListener){
		this.itemListener=itemListener;
	}

	public interface OnItemListener{
		public void onItemSelected(int mgs);
	}


}
