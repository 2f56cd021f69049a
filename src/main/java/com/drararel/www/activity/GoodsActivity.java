/*
 * Hosts a shopping page whose content is built by a BaseTaobaoAct controller chosen in onCreate
 * from two MobclickAgent config params. The web-based TaobaoActivity is used when the platform
 * param equals "网页" and the URL param is non-empty and not "0"; otherwise BaiJiaJieActivity is
 * used. handleIntent then routes a "popurl" from the launch intent's "bundle" extra either into
 * the web controller or into a separate BDJWebViewAct. A RefreshReceiver is registered in onResume
 * and unregistered in onPause and onDestroy, and refresh asks the controller to rebuild its
 * content.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.drararel.www.common.BDJWebViewAct;
import com.drararel.www.activity.htmlpage.UrlIntentHandler;
import com.umeng.analytics.MobclickAgent;

public class GoodsActivity extends Activity implements UrlIntentHandler{

	int screenWidth;

	SharedPreferences weiboPrefs;

	/**
	 * page controller
	 */
	BaseTaobaoAct pageController;
	
	RefreshReceiver refreshReceiver;
	
	/**
	 * Does nothing until onCreate has assigned a controller.
	 */
	public void refresh(){
		if(this.pageController != null){
			this.pageController.refershContentView();
		}
	}
	
	/**
	 * With init true, the web controller gets a UrlLoadCallback holding popurl. With init false,
	 * popurl is loaded into the current WebView only when it differs from the URL already shown,
	 * so the same page is not reloaded. With a non-web controller, popurl opens BDJWebViewAct as
	 * its "url" extra; a missing bundle or popurl does nothing.
	 */
	@Override
	public void handleIntent(Intent intent, boolean init) {
		Bundle params = intent.getBundleExtra("bundle");
		if(params != null){
			String popurl = params.getString("popurl");
			if(popurl != null && this.pageController instanceof TaobaoActivity){
				if(init){
					((TaobaoActivity)this.pageController).setLoadCallback(new UrlLoadCallback(this, popurl));
				}else{
					if(!popurl.equals(
							((TaobaoActivity)this.pageController).mCurrentWebView.getUrl())){
						((TaobaoActivity)this.pageController).mCurrentWebView.loadUrl(popurl);
					}
				}
			}else if(popurl != null){
				Intent it = new Intent(this,BDJWebViewAct.class);
				it.putExtra("url", popurl);
				startActivity(it);
			}
		}
	}

	/**
	 * on create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Display width in pixels, handed to whichever controller is built below.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		this.weiboPrefs = getSharedPreferences("weiboprefer", MODE_PRIVATE);
		
		refreshReceiver = new RefreshReceiver(this);
		
		String platform = MobclickAgent.getConfigParams(this, "导购-导购平台");
		String url = MobclickAgent.getConfigParams(this,"导购-Web页面-请求URL");
		if ("网页".equals(platform)
				&& !TextUtils.isEmpty(url)
				&& !"0".equals(url)) {
			this.pageController = new TaobaoActivity();
			this.pageController.initContentView(this, screenWidth);
			this.pageController.initContentData(url, weiboPrefs);
			this.handleIntent(getIntent(),true);
		} else {
			this.pageController = new BaiJiaJieActivity();
			this.pageController.initContentView(this, screenWidth);
			this.pageController.initContentData(null,null);
			this.handleIntent(getIntent(),true);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws when the receiver is not registered, for example after onPause
		// has already removed it, so the exception is swallowed.
		try{
			this.unregisterReceiver(refreshReceiver);
		}catch(Exception e){
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try{
			this.unregisterReceiver(refreshReceiver);
		}catch(Exception e){
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Paired with the unregister in onPause, so the receiver only hears the refresh broadcast
		// while this screen is in front.
		try{
			IntentFilter intentFilter = new IntentFilter(
			"android.sisiter.goods.refresh");
			this.registerReceiver(this.refreshReceiver,intentFilter);
		}catch(Exception e){
		}	

	}
	
}
