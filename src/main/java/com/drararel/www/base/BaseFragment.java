/*
 * Fragment base that pairs one presenter with a layout. onCreateView keeps the presenter and
 * inflates getLayout, and onActivityCreated calls initData once the host activity exists.
 * onDestroy releases the presenter.
 */
package com.drararel.www.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments whose presenter comes from createPresenter: onCreateView creates the
 * presenter and inflates getLayout; once the activity exists, initData runs.
 */
public abstract class BaseFragment extends Fragment {
    protected BasePresenter basePresenter;

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayout();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created once per fragment instance, so a view rebuilt after
        // onDestroyView keeps the same presenter.
        if (basePresenter == null) {
            basePresenter = createPresenter();
        }
        // attachToRoot is false, leaving the attaching to the fragment manager.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        if (basePresenter != null) {
            basePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
