/*
 * Callbacks for publishing a comment: the server result, an error message, and dismissing the
 * loading indicator.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import com.drararel.www.bean.PublishCommentResult;
import com.drararel.www.mvp.mvp.IView;

public interface IPublishCommentView extends IView {
    void showPublishResult(PublishCommentResult bean);

    void showPublishError(String msg);
    void dismissLoading();
}
