/*
 * Shows an about screen. initViews binds the title bar and the info TextViews. loadAboutInfo then
 * fills each field from a MobclickAgent config param, uses a string resource when the param is
 * empty, and shows the stored uid or a not-logged-in label. onCreate must set the layout before
 * both calls, because they look up views in it. applyTheme restyles the title bar and body from
 * ChangeTemeUtil values, the back controls finish the activity, and toEmail opens a mail composer
 * for the address in a tapped view.
 */
package com.drararel.www.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends SensorBaseActivity implements OnClickListener{
	
	LinearLayout leftLayout;
	Button titleLeftButton;
	TextView titleCenterText;
	
	private RelativeLayout aboutTitle;
	private LinearLayout aboutLayout;
	private TextView productUrlText;
	private TextView companyNameText;
	private TextView companyUrlText;
	private TextView contactEmailText;
	private TextView contactQqText;
	private TextView telephoneText;
	private TextView addressText;
	private TextView userIdText;
	
	/**
	 * Every lookup is in the about layout, so this must run after setContentView. Both the back
	 * button and the layout around it are wired to onClick, so either one closes the screen.
	 */
	private void initViews(){
		leftLayout = (LinearLayout)findViewById(R.id.left_layout);
		titleLeftButton = (Button)findViewById(R.id.title_left_btn);
		titleCenterText = (TextView)findViewById(R.id.title_center_txt);
		
		aboutTitle = (RelativeLayout)findViewById(R.id.about_title);
		aboutLayout = (LinearLayout)findViewById(R.id.about_layout);
		productUrlText = (TextView)findViewById(R.id.product_url);
		companyNameText =(TextView)findViewById(R.id.company_name);
		companyUrlText = (TextView)findViewById(R.id.company_url);
		contactEmailText = (TextView)findViewById(R.id.contact_emal);
		contactQqText = (TextView)findViewById(R.id.contactqq);
		telephoneText = (TextView)findViewById(R.id.telephone);
		addressText = (TextView)findViewById(R.id.adress);
		userIdText = (TextView)findViewById(R.id.user_id);
		
		titleCenterText.setText(R.string.about_us);
		leftLayout.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		titleLeftButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each field takes its remote value when that value is non-null and non-empty, and otherwise
	 * the bundled resource. For example, an empty product URL param shows R.string.product_url.
	 * Results are written straight into the views bound by initViews.
	 */
	private void loadAboutInfo(){
		// These initial values are always overwritten by the ternaries below before they are used.
		String infoUrl = "";
		String infoCompanyName = "";
		String infoCompanyUrl = "";
		String infoEmail = "";
		String infoQq = "";
		String infoTelephone = "";
		String infoAddress = "";
		
		String productUrl = MobclickAgent.getConfigParams(this, "关于我们_产品网址");
		infoUrl = TextUtils.isEmpty(productUrl)?getResources().getString(R.string.product_url):productUrl;
		
		String companyName = MobclickAgent.getConfigParams(this, "关于我们_公司名称");
		infoCompanyName = TextUtils.isEmpty(companyName)? getResources().getString(R.string.company_name):companyName;
		
		String companyUrl = MobclickAgent.getConfigParams(this, "关于我们_公司网址");
		infoCompanyUrl = TextUtils.isEmpty(companyUrl)? getResources().getString(R.string.company_url):companyUrl;
		
		String contactEmail = MobclickAgent.getConfigParams(this, "关于我们_联系邮件");
		infoEmail = TextUtils.isEmpty(contactEmail)? getResources().getString(R.string.contact_email):contactEmail;
		
		String contactQQ = MobclickAgent.getConfigParams(this, "关于我们_联系qq");
		infoQq = TextUtils.isEmpty(contactQQ)? getResources().getString(R.string.contact_qq):contactQQ;
		
		String contactTelephone = MobclickAgent.getConfigParams(this, "关于我们_联系电话");
		infoTelephone = TextUtils.isEmpty(contactTelephone)? getResources().getString(R.string.contact_phone):contactTelephone;
		
		String companyAddress = MobclickAgent.getConfigParams(this, "关于我们_联系地址");
		infoAddress = TextUtils.isEmpty(companyAddress)? getResources().getString(R.string.company_address):companyAddress;
		
		productUrlText.setText(infoUrl);
		companyNameText.setText(infoCompanyName);
		companyUrlText.setText(infoCompanyUrl);
		//获取TextView的Paint，通过它的setFlags方法，设置画线
		contactEmailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		contactEmailText.setText(infoEmail);
		contactQqText.setText(infoQq);
		telephoneText.setText(infoTelephone);
		addressText.setText(infoAddress);
		
		// A null or empty uid shows the not-logged-in label instead of leaving the field blank.
		String userId = PrefrenceUtil.getUid(this);
		if(!TextUtils.isEmpty(userId)){
			userIdText.setText(userId);
		}else {
			userIdText.setText("未登录");
		}
	}
	
	/**
	 * The order matters: the layout must exist before initViews finds its views, and loadAboutInfo
	 * writes into the views that initViews bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		initViews();
		loadAboutInfo();
	}
	
	/**
	 * Runs the base theming first, then applies ChangeTemeUtil's title background, title text
	 * colour and body background. It reads aboutTitle, titleCenterText and aboutLayout, so those
	 * must already be bound.
	 */
	@Override
	public void applyTheme(){
		super.applyTheme();
		aboutTitle.setBackgroundResource(ChangeTemeUtil.topbg);
		titleCenterText.setTextColor(getResources().getColor(ChangeTemeUtil.title_text_color));
		aboutLayout.setBackgroundResource(ChangeTemeUtil.set_layout_bg);
		setTitleButtonStyle(titleLeftButton,true);
	}
	
	/**
	 * Only the two back controls are handled; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v == leftLayout || v == titleLeftButton){
			finish();
		}
		
	}
	
	public void toEmail(View v){
		 try{
		        StringBuffer sb = new StringBuffer();
		        sb.append("mailto:");
		        sb.append(((TextView)v).getText().toString());
		        Uri uri = Uri.parse(sb.toString());
		        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		        startActivity(it);
		 }catch(Exception e){
			 SisterUtil.getToastInstance(this, "请下载邮箱客户端并且登录！",
		   	    	    -1).show();
		 }
	}
	
}
