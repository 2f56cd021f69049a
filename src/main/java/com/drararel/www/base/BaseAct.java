/*
 * Activity base that runs a fixed start-up sequence in onCreate. The sequence is the open
 * animation hook, super.onCreate, content from createContentView, view binding, presenter
 * injection, status bar tinting and finally initViewAndData. The presenters created here are
 * detached in onDestroy before the activity goes away. The shown flag makes onFirstShow fire only
 * on the first onResume of this instance.
 */
package com.drararel.www.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.drararel.www.R;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.mvp.mvp.PresenterInjector;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate sets the content from createContentView (a layout id or a
 * view), binds the views, creates the presenters named by @CreatePresenter, tints the status bar,
 * then calls initView and initData. onFirstShow runs once, on the first resume.
 */
public abstract class BaseAct extends AppCompatActivity {
    protected Context context;
    protected Activity activity;
    /**
     * Replaced by the list PresenterInjector.inject returns; it starts empty, so onDestroy always
     * has a list to pass to detach.
     */
    private List<BasePresenter> presenters = new ArrayList<>();
    /**
     * False until the first onResume; a recreated activity is a new instance, so onFirstShow fires
     * again for it.
     */
    private boolean shown;

    protected abstract Object createContentView();

    protected abstract void initView(Bundle savedInstanceState);

    protected void initData() {
    }

    protected void applyOpenAnimation() {
    }

    protected int getStatusBarColor() {
        return R.color.white;
    }

    protected boolean isStatusBarDarkMode() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected void onFirstShow() {
    }

    public void setScreenBrightness(int value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before any content is set.
        applyOpenAnimation();
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        Object content = createContentView();
        // An Integer is taken as a layout resource id and a View is set directly; any other value,
        // including null, sets no content.
        if (content instanceof Integer) {
            setContentView((Integer) content);
        } else if (content instanceof View) {
            setContentView((View) content);
        }
        // Binding is skipped only when createContentView returned null.
        if (content != null) {
            ButterKnife.bind(this);
        }
        presenters = PresenterInjector.inject(this);
        // Tinting happens only where the library reports that dark status bar text is supported;
        // elsewhere the status bar is left untouched.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this).statusBarColor(getStatusBarColor(), 1.0f)
                    .statusBarDarkFont(isStatusBarDarkMode(), 0.2f).init();
        }
        // Last step, so views are bound and presenters exist by the time initView and initData
        // run.
        initViewAndData(savedInstanceState);
    }

    /** initView, then initData; a base whose screens read their intent in initData first overrides it. */
    protected void initViewAndData(Bundle savedInstanceState) {
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            onFirstShow();
        }
    }

    @Override
    protected void onDestroy() {
        PresenterInjector.detach(presenters);
        super.onDestroy();
    }
}
