/*
 * Drives a web page inside a host Activity without being an Activity itself. Call initContentView
 * first: it sets the layout, looks up every view, hides the top and bottom bars per remote config,
 * and wires the buttons. Only after that may initContentData run. It appends client, sex, device
 * and optional id parameters to the given URL, remembers the result in webUrl and loads it.
 * refershContentView reloads that remembered URL. onPageStarted and onPageFinished toggle the
 * loading layout and the back, previous and next buttons, and onPageFinished fires any pending
 * one-shot load callback.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.activity.view.CustomWebView;
import com.drararel.www.activity.view.CustomWebViewClient;
import com.drararel.www.utils.Log;
import com.drararel.www.util.SisterUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 淘宝
 * 
 */
public class TaobaoActivity extends BaseTaobaoAct {

    private static final String TAG = "TaobaoActivity";

    /**
     * Host activity supplied by initContentView. All view lookups and config reads go through it,
     * so it stays null until that call.
     */
    Activity instance;

    // 上一页
    Button preBtn;

    // 下一页
    Button nextBtn;

    // 刷新
    Button refBtn;

    // 刷新
    Button refreshBtn;

    // 返回上一页
    Button backBtn;

    // 标题
    TextView titleTv;

    LinearLayout loadingLayout;

    // WebView
    WebView mWebView;

    RelativeLayout topLayout;

    LinearLayout bottomLayout;

    /**
     * The web view found in the layout, and the only one that loads pages here.
     */
    CustomWebView mCurrentWebView;

    /**
     * Pending callback for the next finished page. onPageFinished clears it before running it.
     */
    UrlLoadCallback loadCallback;

    @Override
    public void initContentView(Activity act, int position) {
        // The activity must be stored first, because setContentView and initTaobaoViews both use
        // it.
        instance = act;
        instance.setContentView(R.layout.taobao_detail);
        initTaobaoViews();
    }

    /**
     * Full start URL built by initContentData. Refresh reloads it, and onPageFinished compares
     * against it to detect the start page.
     */
    String webUrl;

    @Override
    public void initContentData(String url, SharedPreferences preference) {
        // A missing sex preference yields an empty value, giving "&sex=" with nothing after it.
        String sex = preference.getString("sex", "");
        StringBuffer sbf = new StringBuffer();
        // Every parameter starts with '&', so url is expected to already contain a query. For
        // example, a url ending in "?a=1" with sex "1" becomes
        // "...?a=1&client=android&appname=baisibudejie&sex=1&device=" plus the model.
        sbf.append("&client=android")
                .append("&appname=baisibudejie").append("&sex=")
                .append(sex).append("&device=" + android.os.Build.MODEL);
        String deviceInfo = MobclickAgent.getConfigParams(instance, "导购-Web页面-请求URL-允许设备识别");
        if (!TextUtils.isEmpty(deviceInfo)) {
        	// Device id and MAC are appended only when the remote config value is exactly "1". An
        	// empty or any other value leaves them out.
        	if ("1".equals(deviceInfo)) {
        		sbf.append("&udid=" + SisterUtil.getDeviceId(instance)).append("&mac=" + SisterUtil.getMacAddress(instance));
        	}
        }
        String s = url + sbf.toString();
        Log.i(TAG, "淘宝： " + s);
        webUrl = s;
        // Needs mCurrentWebView, which exists only after initContentView.
        mCurrentWebView.loadUrl(s);
    }

    @Override
    public void refershContentView() {
        // Loads the remembered start URL, not the page currently shown.
        mCurrentWebView.loadUrl(webUrl);
    }

    /**
     * 初化淘宝
     */
    private void initTaobaoViews() {
        preBtn = (Button) instance.findViewById(R.id.preBtn);
        nextBtn = (Button) instance.findViewById(R.id.nextBtn);
        refBtn = (Button) instance.findViewById(R.id.refBtn);
        titleTv = (TextView) instance.findViewById(R.id.goods_title);
        mCurrentWebView = (CustomWebView) instance.findViewById(R.id.goods_webView);
        refreshBtn = (Button) instance.findViewById(R.id.goodsRefreshBtn);
        backBtn = (Button) instance.findViewById(R.id.goodsBackBtn);
        loadingLayout = (LinearLayout) instance.findViewById(R.id.loading_layout);
        topLayout = (RelativeLayout) instance.findViewById(R.id.goodsTopLayout);
        bottomLayout = (LinearLayout) instance.findViewById(R.id.goods_bottom_layout);
        String utilBar = MobclickAgent.getConfigParams(instance, "导购-Web页面-显示工具条");
        String navigationBar = MobclickAgent.getConfigParams(instance, "导购-Web页面-显示导航条");
        // Only the exact value "0" hides a bar. A missing or other value keeps it visible.
        if ("0".equals(utilBar)) {
            bottomLayout.setVisibility(View.GONE);
        }
        if ("0".equals(navigationBar)) {
            topLayout.setVisibility(View.GONE);
        }
        titleTv.setText(R.string.main_goods);
        backBtn.setOnClickListener(clickListener);
        refreshBtn.setOnClickListener(clickListener);
        preBtn.setOnClickListener(clickListener);
        nextBtn.setOnClickListener(clickListener);
        refBtn.setOnClickListener(clickListener);
        // The client receives this object, which lets it report page events back here.
        mCurrentWebView.setWebViewClient(new CustomWebViewClient(this));
    }

    /**
     * backBtn and preBtn behave alike, going back only when history exists. refreshBtn and refBtn
     * both reload the current page rather than webUrl.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == backBtn) {
                if (mCurrentWebView.canGoBack()) {
                    mCurrentWebView.goBack();
                }
            } else if (v == refreshBtn) {
                mCurrentWebView.reload();
            }else if (v == preBtn) {
                if (mCurrentWebView.canGoBack()) {
                    mCurrentWebView.goBack();
                }
            } else if (v == nextBtn) {
                if (mCurrentWebView.canGoForward()) {
                    mCurrentWebView.goForward();
                }
            } else if (v == refBtn) {
                mCurrentWebView.reload();
            }
        }
    };

    public void onPageFinished(String url) {
        Log.i(TAG, "---" + "淘宝 " + "页面加载完毕----" + url);
        Log.i(TAG, "---" + "淘宝 " + "页面首页----" + webUrl);
        // Going back is offered only when history exists and the finished page is not the start
        // URL. For example, returning to exactly webUrl disables preBtn even with history, and
        // backBtn stays hidden because onPageStarted hid it.
        if (mCurrentWebView.canGoBack() && !url.equals(webUrl)) {
            backBtn.setVisibility(View.VISIBLE);
            preBtn.setEnabled(true);
        } else {
            preBtn.setEnabled(false);
        }
        if (mCurrentWebView.canGoForward()) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
        loadingLayout.setVisibility(View.GONE);
        // Keeps the favicon for the current page URL in the shared icon database.
        WebIconDatabase.getInstance().retainIconForPageUrl(mCurrentWebView.getUrl());
        if (loadCallback != null) {
            // The callback is copied and the field cleared before invoking it. A callback that
            // registers a new one therefore keeps it, and each callback runs at most once.
            UrlLoadCallback callback = loadCallback;
            loadCallback = null;
            callback.onPageLoaded(mCurrentWebView, url);
        }
    }

    /**
     * The callback runs once, after the next page has finished loading.
     */
    public void setLoadCallback(UrlLoadCallback callback) {
        this.loadCallback = callback;
    }

    public void onPageStarted(String url) {
        // Every page start hides the back button and shows the loading layout. onPageFinished
        // shows the button again when going back is possible.
        backBtn.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

}
