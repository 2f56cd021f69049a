/*
 * In-app browser screen. initView configures the WebView and installs its chrome client, which
 * handles progress, title, JS dialogs, permissions and the video poster. It also installs the web
 * client, which hides progress, rejects SSL errors and does per-host setup. initData then loads
 * the url extra or, failing that, the url query parameter of the intent's data Uri. handleUrl runs
 * for the first page and every navigation, applying extra settings for one domain. onBackPressed
 * walks back through page history before closing, and the lifecycle methods pause, resume and
 * destroy the WebView with the activity.
 */
package com.drararel.www.common;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;

public class BDJWebViewAct extends SwipeBackAppAct  {
    private String TAG="BDJWebViewAct";
    @BindView(R.id.rl_web_back)
    RelativeLayout rl_web_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.wv_web)
    WebView wv_web;
    @BindView(R.id.pb_web_progressbar)
    ProgressBar pb_web_progressbar;

    /**
     * The url from the extra, used both to load the page and as the start page in onBackPressed.
     * It stays null when the page came from the intent data, so back then always closes the
     * screen.
     */
    String url;
     @Override
    protected Object createContentView() {
        return R.layout.act_web;
    }
    /**
     * The title bar back button takes the same path as the system back key.
     */
    @OnClick(R.id.rl_web_back)
    public void onClickView(View view){
       onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Goes back in history only while the WebView is not on the start url. For example, after
        // moving from url to a second page, back returns to url, and the next press closes the
        // activity even if redirects left more history.
        if (wv_web.canGoBack() && url != null && !url.equals(wv_web.getUrl())) {
             wv_web.goBack();
            return;
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All WebView settings, clients and the download listener are installed here, and only
        // loads started after this call get them.
        getScreenBrightness();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            url=intent.getStringExtra("url");
        }
        // An empty or missing extra falls back to the data Uri, which covers launches from a link
        // that carries a url query parameter.
        if(!TextUtils.isEmpty(url)){
            wv_web.loadUrl(url);
            handleUrl(url, wv_web);
        }else{
            loadFromIntent(intent);
        }
    }

    private void loadFromIntent(Intent intent) {
        try{
            Uri data = intent.getData();
            // If the intent has no data Uri, data is null and this line throws; the catch logs the
            // exception and the page stays blank.
            String urlFromData=data.getQueryParameter("url");
            LogUtil.info("scheme:"+intent.getScheme()+"  url:"+urlFromData);
            wv_web.loadUrl(urlFromData);
            handleUrl(urlFromData, wv_web);
        }catch (Exception e){
            LogUtil.error(TAG,e);
        }
    }
    /**
     * Parses the address, and for hosts containing the checked domain suffix, hands the WebView to
     * CommonUtil.applyDomainSettings. Addresses without a host, such as about:blank, return early.
     */
    private void handleUrl(String urlP, WebView viewP) {
        Uri uri = Uri.parse(urlP);
        if (uri == null || uri.getHost() == null) {
            return;
        }
        if (uri.getHost().contains(".webapp.example")) {
            CommonUtil.applyDomainSettings(this, ".webapp.example", viewP);
        }
    }


    /**
     * Enables JavaScript, DOM storage, file access, a wide viewport and overview mode, and pinch
     * zoom with the on-screen zoom buttons hidden.
     */
    public void getScreenBrightness() {
        final WebSettings set = wv_web.getSettings();
        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled(true);
        set.setAllowFileAccess(true);
        set.setUseWideViewPort(true);
        // 设置webview打开窗口
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);
        set.setLoadWithOverviewMode(true);

        set.setSupportZoom(true); // 支持缩放
        set.setBuiltInZoomControls(true);// 设置内置缩放控件
        set.setDisplayZoomControls(false);// 不显示缩放按钮

        // setMixedContentMode exists only from API 21, so older devices keep the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_web.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The chrome client drives the progress bar and title, and replaces JavaScript dialogs and
        // permission prompts with app dialogs.
        wv_web.setWebChromeClient(new WebChromeClient(){
                    @Nullable
                    @Override
                    public Bitmap getDefaultVideoPoster() {
                        // Used as the poster a video element shows before it plays. If decoding
                        // the drawable throws, the WebView's default poster is used instead.
                        try {
                            return BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.fuck_h5_video);
                        }catch (Exception e){
                            return super.getDefaultVideoPoster();
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Only values under 100 reveal and update the bar; hiding it at completion
                        // is left to onPageFinished. The null check guards against the bar
                        // reference having been cleared.
                        if (pb_web_progressbar != null && newProgress < 100) {
                            if (pb_web_progressbar.getVisibility() == View.GONE) {
                                pb_web_progressbar.setVisibility(View.VISIBLE);
                            }
                            pb_web_progressbar.setProgress(newProgress);
                        }
                    }
                    // Empty, so every console message forwarded here is discarded.
                    @Override
                    public void onConsoleMessage(String message, int lineNumber,
                            String sourceID) {
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        // Shows each page's document title in the title bar, replacing any earlier
                        // title.
                        tv_title.setText(title);
                        super.onReceivedTitle(view, title);
                    }

                    @Override
                    public void onReceivedIcon(WebView view, Bitmap icon) {
                        super.onReceivedIcon(view, icon);
                    }

                    @Override
                    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                        super.onReceivedTouchIconUrl(view, url, precomposed);
                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                        try {
                            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
                                    .setMessage(message)

                                    .setPositiveButton("确定", null);

                            // Consuming every key, including back, together with
                            // setCancelable(false) means the dialog closes only through its
                            // button.
                            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                                    return true;
                                }
                            });
                            b.setCancelable(false);
                            b.show();
                            // The result is confirmed as soon as the dialog is shown, so the
                            // page's script continues at once while the message stays on screen.
                            result.confirm();

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Returning true tells the WebView the app handled the alert, so no
                        // default dialog appears.
                        return true;
                    }

                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                        try {
                            // Confirm and Cancel map to result.confirm() and result.cancel(), and
                            // the script waits until one is chosen. The cancel listener also
                            // cancels the result if the dialog is cancelled any other way.
                            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
                                    .setMessage(message)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.cancel();
                                        }
                                    });
                            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    result.cancel();
                                }
                            });
                            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                                    return true;
                                }
                            });
                            b.setCancelable(false);
                            b.show();

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        // Routes messages to the empty three-argument overload and returns true,
                        // which marks them handled, so nothing reaches the WebView's own logging.
                        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                        return true;
                    }

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onPermissionRequest(final PermissionRequest request) {
                        // Shows the requesting origin and grants every requested resource on
                        // Confirm. Cancel or cancelling the dialog denies the request, so it is
                        // answered either way.
                        new AlertDialog.Builder(BDJWebViewAct.this)
                                .setMessage(String.valueOf(request.getOrigin()))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        request.grant(request.getResources());
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        request.deny();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        request.deny();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        return true;
                    }

        });
        wv_web.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url,
                            Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Hides the progress bar once loading ends, pairing with
                        // onProgressChanged, which only ever shows it.
                        if (pb_web_progressbar != null && pb_web_progressbar.getVisibility() == View.VISIBLE) {
                            pb_web_progressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link navigation runs handleUrl before loading. Returning false
                        // lets this WebView load the url itself instead of passing it to another
                        // app.
                        handleUrl(url, wv_web);
                        return false;
                    }

                    // Left empty, so load errors show only what the WebView renders itself, with
                    // no message or retry.
                    @Override
                    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                    }
                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        // 证书有误时不继续加载
                        handler.cancel();
                    }

                });

        wv_web.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    // Downloads are not handled in the app: the file url goes to whichever app
                    // handles ACTION_VIEW. If no such app exists, the exception is printed and
                    // nothing happens.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        wv_web.addJavascriptInterface(null,"android");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers is process-wide and pauses every WebView in the app, so onResume must call
        // resumeTimers to restart them.
        wv_web.onPause();
        wv_web.pauseTimers();//暂停整个webview所有布局，解析，JS
    }

    @Override
    protected void onResume() {
         super.onResume();
        wv_web.onResume();
        wv_web.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy and the field is nulled, so the activity
        // no longer holds the view.
        super.onDestroy();
        wv_web.destroy();
        wv_web = null;
    }
}
