/*
 * Shows one goods page in a WebView. The launch intent supplies a "title" for the header and a
 * "url" that is passed to a DetailLoadTask started from onCreate. The WebView has JavaScript
 * enabled, sends page events to a DetailWebViewClient and downloads to a WebDownloadListener; the
 * handler field is a DetailHandler bound to this activity. The public $Click methods take a View
 * and provide close, back, forward and reload controls.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.listener.WebDownloadListener;
import com.umeng.analytics.MobclickAgent;

public class GoodsDetailActivity extends Activity {
    Button backButton;
    Button preButton;
    Button nextButton;
    Button refreshButton;
    TextView titleText;
    WebView webView;
    LinearLayout backLayout;
    LinearLayout loadingLayout;
  
    /**
     * Built at field initialisation, before onCreate, and attached to the WebView in initViews.
     */
    WebViewClient webViewClient = new DetailWebViewClient(this);
    DetailLoadTask loadTask;
    Handler handler = new DetailHandler(this);
    
    /**
     * Must run after setContentView, since every lookup is in the goods_detail layout.
     */
    private void initViews(){
    	
    	this.backButton = (Button)this.findViewById(R.id.goods_back_btn);
    	this.preButton = (Button)this.findViewById(R.id.preBtn);
    	this.nextButton = (Button)this.findViewById(R.id.nextBtn);
    	this.refreshButton = (Button)this.findViewById(R.id.refBtn);
    	this.titleText =(TextView)this.findViewById(R.id.goods_title);
    	this.webView = (WebView)this.findViewById(R.id.goods_webView);
    	this.backLayout = (LinearLayout)this.findViewById(R.id.goods_back_layout);
        this.loadingLayout = (LinearLayout)this.findViewById(R.id.loading_layout);
        
       	this.backLayout.setVisibility(View.VISIBLE);
    	
    	this.webView.getSettings().setJavaScriptEnabled(true);
    	this.webView.setWebViewClient(this.webViewClient);
		this.webView.setDownloadListener(
				new WebDownloadListener(GoodsDetailActivity.this));
    }
    
    /**
     * Both extras are read from the launching intent, and a missing one comes back as null. The
     * task is kept in loadTask and started with the url as its only argument.
     */
    private void loadDetail(){
    	
    	Intent it = this.getIntent();
    	
    	String title = it.getStringExtra("title");
    	String url = it.getStringExtra("url");
    	
    	this.titleText.setText(title);
    	
		this.loadTask = new DetailLoadTask(this);
		this.loadTask.execute(url);
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail);
        
        this.initViews();
       
        this.loadDetail();
    }	
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
    public void backBtn$Click(View v){
    	this.finish();
    }
    
    /**
     * The history is checked first, so pressing back at the first page does nothing.
     */
    public void preBtn$Click(View v){
    	if(this.webView.canGoBack()){
    		this.webView.goBack();
    	}
    }
    
    /**
     * Likewise, pressing forward does nothing when there is no forward history.
     */
    public void nextBtn$Click(View v){
    	if(this.webView.canGoForward()){
    		this.webView.goForward();
    	}
    }
    
    public void refBtn$Click(View v){
    	this.webView.reload();
    }
    
}
