/*
 * A JavaScript-enabled WebView that shows itself inside an AlertDialog. The constructor configures
 * the page settings, copies the signed-in user's cookies into the WebView, sizes it against the
 * screen, and wraps it in a frame layout and a dialog, in that order. initWithUrl remembers a
 * start URL and loads it, and showDialog shows the dialog on the main thread. close cancels the
 * dialog, whose cancel listener reloads the start URL if the page has moved away from it. The back
 * key walks page history first, then asks another WebView to run its dialogclose() script.
 */
package org.egret.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drararel.www.activity.htmlpage.AndroidJS;
import com.drararel.www.module.manager.UserModule;

import org.egret.egretruntimelauncher.GamePlayActivity;
import org.egret.egretruntimelauncher.nest.manager.WebViewClientImpl;
import org.egret.egretruntimelauncher.utils.LogUtil;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Cookie;

public class WebViewDialog extends WebView
{
    public interface WebViewListener
    {
        public void jsCallJava(JSONObject args);

    }

    private static final String TAG		= "WebViewDialog";
    private FrameLayout layout;
    private Button closeBtn;
    private AlertDialog alertDialog;
    private int mScreenWidth;
    private int mScreenHeight;
    private WebViewListener mListener;
    private String url;
    private Context mContext;
    private Handler mainThreadHandler;
    boolean layoutChangedOnce = false;

    /**
     * SetLayout must run before setDialog, because setDialog puts the layout built there into the
     * dialog.
     */
    public WebViewDialog(final Context context, AndroidJS javascriptInterfaceObject) {
        super(context);
        this.mContext = context;
        this.mainThreadHandler = new Handler(context.getMainLooper());
        setWebViewClient( new WebViewClientImpl( context, null ) );
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        // Timers are process-wide for WebViews, so this resumes JavaScript timers that another
        // WebView may have paused.
        resumeTimers();
        addJavascriptInterface(javascriptInterfaceObject, "android");
        clearCache(true);
        clearHistory();
        synCookies();
        SetLayout( context);
        setDialog(context);
    }
    @TargetApi(21)
    public void synCookies() {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookie acceptance exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(
                    this, true);
        }
        cookieManager.setAcceptCookie(true);
        // Copy each stored cookie into the WebView for both API hosts
        String cookie = loginCookies();
        // When nobody is signed in, loginCookies returns an empty string and no cookie is copied.
        if(!TextUtils.isEmpty(cookie)){
            String[] split = cookie.split(";");
            for (int i = 0; i < split.length; i++) {
                cookieManager.setCookie("http://d.api.app.example/",split[i]);
                cookieManager.setCookie("http://api.app.example/",split[i]);
            }
        }
        // Flushes the cookies just set so the WebView's requests carry them.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The signed-in user's cookies as "name=value" pairs joined by ";", or "" when nobody is
     * signed in.
     */
    private static String loginCookies() {
        List<Cookie> cookies = UserModule.getInstance().getCookies();
        // A null list means no session, so this returns an empty string. An empty list reaches the
        // same result through the loop.
        if (cookies == null) {
            return "";
        }
        StringBuilder joined = new StringBuilder();
        for (Cookie cookie : cookies) {
            // The separator goes only between pairs, so two cookies a=1 and b=2 give "a=1;b=2"
            // with no trailing ';'.
            if (joined.length() > 0) {
                joined.append(';');
            }
            joined.append(cookie.name()).append('=').append(cookie.value());
        }
        return joined.toString();
    }

    @Override
    public boolean onCheckIsTextEditor ()
    {
        // Reporting itself as a text editor lets the soft keyboard connect to inputs inside the
        // page.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "onKeyDown");
        boolean ret = true;
        // Back first steps through the page history and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        // With no history left and the view on screen, back is consumed and the dialog-close
        // script runs in the home WebView. Any failure there is only printed, and ret stays true.
        if(keyCode == KeyEvent.KEYCODE_BACK && this.isShown()) {
            try{
                GamePlayActivity.mHomeWebView.loadUrl("javascript:dialogclose()");
            }catch(Exception e) {
                e.printStackTrace();
            }
        }else{
            // Keys other than back, or back while hidden, get default WebView handling.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Runs on dialog cancel and restores the start page only if the page has navigated elsewhere,
     * so the next showing starts fresh. Before initWithUrl the url is null and nothing happens.
     */
    private void onDialogClose() {
        if (url != null && !url.equals(this.getUrl()))
            loadUrl(url);
    }

    private void SetLayout(Context context)
    {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        // The screen size is read once here, and every later size computed by setDialogScreenSize
        // scales these values.
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();

        layout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.width = mScreenWidth;
        params.height = mScreenHeight;
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Color.RED);
        // alertDialog does not exist yet, so only the WebView's own size is set here. On a
        // 1080x1920 screen that is 972x768.
        setDialogScreenSize(0.9f, 0.40f, true);

        closeBtn = new Button(context);
        closeBtn.setText("close");
        LinearLayout.LayoutParams params_withBtn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        closeBtn.setLayoutParams(params_withBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // The WebView is the frame's only child, and the frame becomes the dialog's content in
        // setDialog.
        layout.addView(this);
    }

    @SuppressLint("NewApi")
    private void setDialog(Context context)
    {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // Back and outside touches cannot cancel the dialog, so onDialogClose runs only through
        // close().
        b.setCancelable(false);
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogClose();
            }
        });
        try {
            alertDialog = b.create();
            // Zero spacing makes the frame fill the dialog with no padding. If creation throws,
            // alertDialog stays null.
            alertDialog.setView(layout, 0, 0, 0, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void close() {
        if (alertDialog != null) {
            // cancel() still fires the cancel listener even though the dialog is not cancelable by
            // the user.
            alertDialog.cancel();
        }
    }

    public void closeDialog() {
        try {
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initWithUrl(String url) {
        this.url = url;
        // The stored url is the page that onDialogClose returns to after the dialog closes.
        this.loadUrl(url);
    }

    public void setDialogScreenSize(float width, float height, boolean btn) {
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // width and height are fractions of the screen. 0.5 of a 1080-pixel width gives 540.
            params.width = (int) (mScreenWidth * width);
            params.height = (int) (mScreenHeight * height);

            this.setLayoutParams(params);
            if (alertDialog != null) {
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                // btn chooses between a fully opaque dialog window and a fully transparent one.
                if (btn)
                    wl.alpha = 1f;
                else
                    wl.alpha = 0.0f;
                // The dialog window is 0.088 of the screen width wider than the WebView. For width
                // 0.9 on 1080 pixels that is (int)(1080 * 0.988) = 1067.
                wl.width = (int) (mScreenWidth * (width +0.088));

                window.setAttributes(wl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        // Posting to the main looper lets callers on any thread show the dialog. Failures while
        // showing are only printed.
        mainThreadHandler.post(new Runnable(){
            @Override
            public void run(){
                try{
                    alertDialog.show();
                } catch(Exception exception){
                    exception.printStackTrace();
                }
            }
        });
    }
}
