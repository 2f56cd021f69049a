/*
 * Activity base built around a single presenter of this package. onCreate sets the content, binds
 * the views, asks createPresenter for the presenter and then calls initView and initData with the
 * saved state. onDestroy calls the presenter's onDestroy before the activity is torn down.
 */
package com.drararel.www.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the screens whose presenter comes from createPresenter: onCreate sets the layout of
 * getLayoutId, binds the views, creates the presenter, then calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BasePresenter basePresenter;

    protected abstract Object getLayoutId();

    protected abstract BasePresenter createPresenter();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object content = getLayoutId();
        // Integer means a layout id and View means a ready view; anything else sets no content,
        // yet binding still runs.
        if (content instanceof Integer) {
            setContentView((Integer) content);
        } else if (content instanceof View) {
            setContentView((View) content);
        }
        ButterKnife.bind(this);
        basePresenter = createPresenter();
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // createPresenter may return null, so the release call is guarded.
        if (basePresenter != null) {
            basePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
