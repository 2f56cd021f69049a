/*
 * Holds theme resource ids in public static int fields that screens read when they style
 * themselves. A static initializer fills them with the day theme when the class loads. setTheme
 * later swaps them to the night or day palette. It derives seven palette colors and assigns each
 * of them to several fields. Fields that setTheme never assigns keep the int default of 0. Callers
 * must read the fields again after a switch to pick up the new ids.
 */
package com.drararel.www.util;

import com.drararel.www.R;

/**     
 * 切换主题所有资源定义类   
 */
public class ChangeTemeUtil {
	//1.所有资源定义
	public static int topbg;
	public static int animation_text_color;
	public static int publish_btn,suiji_btn,refresh_btn;
	public static int main_btn_bg,new_main_layout_bg_color;
	/**
	 * setTheme fills only the text colors and backgrounds here; the three tab image fields and
	 * title_down_btn_bg are not assigned by it.
	 */
	public static int title_text_color,title_tab_bg,title_tab_essence_iv,title_tab_suiji_iv,title_tab_newissue_iv,title_tab_font_tv,title_btn_text_color,title_back_btn_bg,title_right_layout_bg,title_down_btn_bg;
	public static int item_h_divider,item_title_name_time_color,item_title_layout_bg,commend_item_buttom_bg,item_content_layout_bg,item_comment_bg,item_forward_img_bg,commend_item_laba_bg,item_collect_bg,item_operate_layout_bg;
	public static int commend_item_title_bg,commend_new_title_bg,item_content_text_color,commend_item_content_bg,commend_divide_line_bg;
	
	/**
	 * setTheme assigns none of these fields, nor any field on the next line.
	 */
	public static int shenhe_remind_text_color,shenhe_layout_bg_color,shenhe_buttom_layout_bg,shenhe_ding_img_bg,shenhe_cai_img_bg,shenhe_start_shenheBtn_bg,shenhe_operate_btn_bg;
	public static int mytougao_title_tetxt_bg,mytougao_item_bg,fankui_edit_text_hint_color,fankui_listview_bg_color,tougao_layout_bg_color,fankui_edit_text_color,tougao_edit_text_color,write_layout_bg_color,mytougao_state_text_color,tougao_edit_hint_color,mytougao_cai_img_bg,mytougao_ding_img_bg;
	
	/**
	 * Of these fields, only person_name_cancel_bg is set by setTheme, to the item color.
	 */
	public static int account_text_color,account_logout_btn_bg,account_edit_name_bg,dialog_bottompop_bg,person_name_cancel_bg;
	public static int commend_bottom_edittext_bg,commend_record_btn_bg,commend_write_comment_btn_bg;
	public static int comment_write_layout_bg_color,comment_write_layout_buttom_bg,comment_write_layout_buttom_text_color,comment_layout_bg_color,comment_write_limit_text_color,comment_item_content_text_color,comment_item_name_text_color,comment_reply_buttom_buttom_bg;
	
	public static int list_item_bg_color;
	public static int set_layout_bg,more_text_color,single_title_bg,more_up_bg,more_down_bg,more_center_bg;
	public static int record_button_state_normal_bg,record_button_state_icon;
	public static int fankui_edit_text_bg,pp_filt_pop,more_single_bg,more_single_text_color;
	
	/**
	 * Holds a drawable id rather than a color, and setTheme gives it the same icon in both themes.
	 */
	public static int pp_title_right_jubao;
	public static int message_list_bottom_btn_bg;
	
	
	public static int mind_btn_text_color;
	public static int new_listview_bg_color;
	//
	public static int mind_title_text_color,bottom_nav_style_bg;
	
	public static int bottom_nav_bg;
	
	//

	public static int mynews_title_text_color,mynews_time_text_color,mynews_comment_content_text_color,mynews_content_text_color;

	/** The offline reading screen: its head toast and the style of its tab strip. */
	public static int head_toast_bg,head_toast_text_color,offline_tab_style;

	static {
		// Runs once at class load, so the fields hold day-theme ids before any caller reads them;
		// any argument other than 1 would give the same result.
		setTheme(0);
	}

	/**
	 * Fills the resources above for a theme: 1 the night theme, anything else the day theme.
	 */
	public static void setTheme(int theme) {
		// Only 1 selects night; for example, 2 or -1 both fall through to the day palette.
		boolean night = theme == 1;
		// Each palette id is chosen once here and then spread over many fields below. For example,
		// topbg, title_tab_bg and head_toast_bg all get the same bar color.
		int page = night ? R.color.theme_night_page : R.color.theme_day_page;
		int bar = night ? R.color.theme_night_bar : R.color.theme_day_bar;
		int item = night ? R.color.theme_night_item : R.color.theme_day_item;
		int button = night ? R.color.theme_night_button : R.color.theme_day_button;
		int divider = night ? R.color.theme_night_divider : R.color.theme_day_divider;
		int text = night ? R.color.theme_night_text : R.color.theme_day_text;
		int lightText = night ? R.color.theme_night_text_light : R.color.theme_day_text_light;

		// Fields not listed below keep their earlier value, so they do not follow a theme switch.
		topbg = bar;
		title_tab_bg = bar;
		title_back_btn_bg = bar;
		title_right_layout_bg = bar;
		offline_tab_style = bar;
		head_toast_bg = bar;
		title_text_color = text;
		title_btn_text_color = text;
		title_tab_font_tv = text;
		mind_title_text_color = text;
		head_toast_text_color = text;
		new_main_layout_bg_color = page;
		new_listview_bg_color = page;
		set_layout_bg = page;
		item_title_layout_bg = item;
		item_content_layout_bg = item;
		item_comment_bg = item;
		item_forward_img_bg = item;
		commend_item_content_bg = item;
		commend_item_laba_bg = item;
		person_name_cancel_bg = item;
		item_h_divider = divider;
		item_content_text_color = text;
		// Secondary text such as names, times and animation text uses the lighter color, not the
		// main text color.
		item_title_name_time_color = lightText;
		animation_text_color = lightText;
		more_text_color = lightText;
		mind_btn_text_color = text;
		publish_btn = button;
		refresh_btn = button;
		suiji_btn = button;
		main_btn_bg = button;
		message_list_bottom_btn_bg = button;
		// The same icon in both branches, so this field does not change with the theme.
		pp_title_right_jubao = R.drawable.icon_more_black;
	}

}
