/*
 * Holds the view that a presenter reports to, between attachView and detachView.
 */
package com.drararel.www.mvp.mvp;

/**
 * Presenter bound to one view. The hosting screen creates it from {@link CreatePresenter},
 * attaches itself, and detaches when it is destroyed; after that {@code view} is null.
 */
public abstract class BasePresenter<V extends IView> {
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * destroy runs before view is cleared, so a subclass can still reach the view while it
     * releases its requests.
     */
    public void detachView() {
        destroy();
        this.view = null;
    }

    /**
     * Releases the presenter's requests; called once when the view goes away.
     */
    public void destroy() {
    }
}
