/*
 * View callbacks that report a submit success message or a failure with its code and error text.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.mvp.mvp.IView;

public interface IFeedBackView extends IView {
    void onSubmitSuccess(String message);
    void onPublishFailure(int code, String error);
}
