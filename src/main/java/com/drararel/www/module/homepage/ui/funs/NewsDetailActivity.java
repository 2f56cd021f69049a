/*
 * Shows one article in a WebView with its title above it. FunsArticleFrg opens it with the "title"
 * and "url" extras. initView reads them, sets up the WebView's caching, zoom, scaling and
 * scrolling, and loads the url. The back control closes the screen.
 */
package com.drararel.www.module.homepage.ui.funs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackFragAct;
import com.drararel.www.utils.ViewUtils;

public class NewsDetailActivity extends SwipeBackFragAct {
    @BindView(R.id.webView)
    WebView webView;
    private String url;
    @BindView(R.id.news_title)
    TextView newsTitle;

    @Override
    protected Object createContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        newsTitle.setText(title);


        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
        // network only when no copy exists.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//支持缓存
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);   //提高渲染的优先级
        webView.setWebViewClient(new WebViewClient()); // 在当前页面加载
        webView.setWebChromeClient(new WebChromeClient());

        webView.pauseTimers(); //小心这个!!!暂停整个 WebView 所有布局、解析、JS。全局的!!!
        webView.resumeTimers(); // 恢复

        webView.canGoBack();
        webView.goBack();
        webView.canGoForward();
        webView.goForward();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // 70 means the page starts at 70 percent scale.
        webView.setInitialScale(70);

        webView.setHorizontalScrollbarOverlay(true); //滚动条重叠，不影响网页的布局和显示
        webView.getSettings().setBuiltInZoomControls(true); //可缩放
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);


        // With the wide viewport and overview mode together, a page is laid out at its own width
        // and then zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);

        // WebSettings#setLayoutAlgorithm(NARROW_COLUMNS)  这个属性 可以使页面自适应内容宽度，避免文字内容过宽的问题
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // This replaces the SCROLLBARS_OUTSIDE_OVERLAY style set above; the last call is the one
        // in effect.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    @OnClick({R.id.linear_back})
    public void onViewClicked(View view) {
        // Returns without doing anything when ViewUtils.isFastClickWithin(1500) reports true, so
        // rapid repeat taps do not reach finish.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }
    }
}
