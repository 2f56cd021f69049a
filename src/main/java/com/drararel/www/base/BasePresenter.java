/*
 * Base presenter that holds its view only through a WeakReference, so it does not keep a destroyed
 * screen reachable; onDestroy is the release hook.
 */
package com.drararel.www.base;

import java.lang.ref.WeakReference;

/**
 * Presenter of the screens built on BaseFragment and BaseActivity; each subclass takes its view
 * in its constructor.
 */
public abstract class BasePresenter<V> {
    protected WeakReference<V> viewReference;

    /**
     * Releases the presenter's requests when its screen goes away.
     */
    public void onDestroy() {
    }
}
