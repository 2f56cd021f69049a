/*
 * Fragment base that mirrors BaseAct. onCreateView builds the view from getLayoutId, binds it,
 * injects the presenters and calls initView. onActivityCreated then runs initData and loadData, in
 * that order. Presenters are detached only in onDestroy, so they outlive the view and are reused
 * when the view is rebuilt.
 */
package com.drararel.www.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.mvp.mvp.PresenterInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId (a layout id or a view), binds
 * the views, creates the presenters named by @CreatePresenter once, and calls initView; once the
 * activity exists, initData and loadData run.
 */
public abstract class BaseFrg extends Fragment {
    protected Context context;
    /**
     * Filled on the first onCreateView and kept when the view is recreated.
     */
    private List<BasePresenter> presenters = new ArrayList<>();

    protected abstract Object getLayoutId();

    protected abstract void initView(View view, ViewGroup container, Bundle savedInstanceState);

    public void initData() {
    }

    public void loadData() {
    }

    public void setScreenBrightness(int value) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so subclasses have a Context from attach onward, before any view exists.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = getLayoutId();
        // getLayoutId must return either a View or an Integer layout id, because any other value
        // fails the cast to Integer.
        View view = layout instanceof View ? (View) layout
                : inflater.inflate((Integer) layout, container, false);
        ButterKnife.bind(this, view);
        // Injecting only while the list is empty gives one set of presenters per fragment; if
        // inject returns an empty list, it is tried again on the next view creation.
        if (presenters.isEmpty()) {
            presenters = PresenterInjector.inject(this);
        }
        initView(view, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // loadData comes after initData, so it can rely on whatever initData prepared.
        loadData();
    }

    @Override
    public void onDestroy() {
        PresenterInjector.detach(presenters);
        super.onDestroy();
    }
}
