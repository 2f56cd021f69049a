/*
 * Runs a three-page intro. createPages inflates two image pages and a final page holding the enter
 * button and a join-cloud checkbox. setupPages puts them in a ViewPager with one dot indicator per
 * page, and enterHome opens MainAct and closes this screen. onCreate first shows the splash
 * layout, then setupPages replaces it with the guide layout. The "flag" boolean from the launching
 * intent is passed on to MainAct, defaulting to false when absent.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.module.main.MainAct;

import java.util.ArrayList;
import java.util.List;

public class GuidScreen extends Activity {
	private ViewPager viewPager;
	List<View> pageViews;
	private ImageView currentIndicator;
	ImageView[] indicators;
	ViewGroup indicatorGroup;
	
	CheckBox joinCloudCheckBox;
	

    /**
     * Forwards the incoming flag and then finishes, so back from MainAct does not return to the
     * guide.
     */
    final void enterHome() {
    	boolean flag = getIntent().getBooleanExtra("flag", false);
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
        finish();
    }
    
    /**
     * createPages must run first because the indicator array is sized from pageViews. The content
     * view is then replaced so the indicator group and the pager can be found.
     */
    private void setupPages(){
    	this.createPages();
    	
    	indicators = new ImageView[pageViews.size()];
		setContentView(R.layout.activity_guide);
		
		indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
		
		this.viewPager = (ViewPager)findViewById(R.id.guidePages);
		// One LayoutParams object is shared by every dot: 20 by 20 px, with 17 px side margins and
		// a 20 px bottom margin set on each pass.
		LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(
				20, 20);
		for (int i = 0; i < pageViews.size(); i++) {
			currentIndicator = new ImageView(this);
			myLayoutParams.setMargins(17, 0, 17, 20);
			currentIndicator.setLayoutParams(myLayoutParams);
			indicators[i] = currentIndicator;
			// Page 0 starts with the focused drawable so the dots match the pager's first page
			// before any page-change event arrives.
			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
			indicatorGroup.addView(indicators[i]);
		}
		// The adapter and the change listener both receive this activity and are attached only
		// after all dots exist.
		this.viewPager.setAdapter(new GuidePagerAdapter(this));
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }
    
    /**
     * The order of the adds fixes the page order: the first image page, then the second guide_base
     * page with no image set here, then the enter page. The enter page's button and text get
     * listeners bound to this activity, and its checkbox is kept in joinCloudCheckBox.
     */
    private void createPages() {
		LayoutInflater inflater = getLayoutInflater();
		this.pageViews = new ArrayList<View>();
		View view = inflater.inflate(R.layout.guide_base, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.nv_bg_02);

		View secondView = inflater.inflate(R.layout.guide_base, null);

		View enterView = inflater.inflate(R.layout.guide_01, null);
		imageView = (ImageView) enterView.findViewById(R.id.imageView1);
		Button enterButton = (Button) enterView.findViewById(R.id.enter);
		enterButton.setOnClickListener(new EnterClickListener(this));
		imageView.setImageResource(R.drawable.nv_bg_03);
		TextView cloudTextView = (TextView)enterView.findViewById(R.id.join_cloud_text);
		joinCloudCheckBox = (CheckBox)enterView.findViewById(R.id.join_cloud);
		cloudTextView.setOnClickListener(new JoinCloudClickListener(this));

		pageViews.add(view);
		pageViews.add(secondView);
		pageViews.add(enterView);
	}
    
   /**
    * Skips any remaining pages and goes straight to MainAct.
    */
   public void jump$OnClick(View v){
    	this.enterHome();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The theme is set before super.onCreate so that it applies to this window.
    	this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
		
		this.setupPages();
    }

}
