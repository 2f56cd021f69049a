package com.drararel.www.mvp.mvp;

/**
 * A screen that a {@link BasePresenter} drives. Each screen's own interface lists its callbacks.
 */
public interface IView {
}
